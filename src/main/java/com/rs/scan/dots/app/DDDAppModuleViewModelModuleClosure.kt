package com.rs.scan.dots.app

import com.rs.scan.dots.vm.CameraViewModelDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import com.rs.scan.dots.vm.MainViewModelSupDD

import u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1.u7c72u8836u9c45u77e1_2
import u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
import u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1.u9b1au9b1au9dd9u8c9cu7c72
import u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u9b1au98b1.u8836u9c45u9f15

// Registers each view model as a factory definition in the module.
object DDDAppModuleViewModelModuleClosure : (u8836u9c45u9f15) -> Unit {
    override fun invoke(module: u8836u9c45u9f15) {


        DDDAppModuleViewModelModuleClosure1x1.let { def ->
            val definition = u9b1au9b1au9dd9u8c9cu7c72<FeedbackViewModelSupDD>(null,
                null,
                FeedbackViewModelSupDD::class
            )
            definition.貜鬚鷙(def)
            definition.鷙蠶龘籲龘矡鼕齇(u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.Factory)
            module.蠶鱅鼕(definition, u7c72u8836u9c45u77e1_2(false, false))
            u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.蠶鱅鼕(definition)
        }

        DDDAppModuleViewModelModuleClosure1x2.let { def ->
            val definition = u9b1au9b1au9dd9u8c9cu7c72<MainViewModelSupDD>(null,
                null,
                MainViewModelSupDD::class
            )
            definition.貜鬚鷙(def)
            definition.鷙蠶龘籲龘矡鼕齇(u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.Factory)
            module.蠶鱅鼕(definition, u7c72u8836u9c45u77e1_2(false, false))
            u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.蠶鱅鼕(definition)
        }

        DDDAppModuleViewModelModuleClosure1x3.let { def ->
            val definition = u9b1au9b1au9dd9u8c9cu7c72<InstallAppViewModelSupDD>(null,
                null,
                InstallAppViewModelSupDD::class
            )
            definition.貜鬚鷙(def)
            definition.鷙蠶龘籲龘矡鼕齇(u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.Factory)
            module.蠶鱅鼕(definition, u7c72u8836u9c45u77e1_2(false, false))
            u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.蠶鱅鼕(definition)
        }

        DDDAppModuleViewModelModuleClosure1x4.let { def ->
            val definition = u9b1au9b1au9dd9u8c9cu7c72<CameraViewModelDD>(null,
                null,
                CameraViewModelDD::class
            )
            definition.貜鬚鷙(def)
            definition.鷙蠶龘籲龘矡鼕齇(u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.Factory)
            module.蠶鱅鼕(definition, u7c72u8836u9c45u77e1_2(false, false))
            u7229u98b1.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.蠶鱅鼕(definition)
        }

    }

}

package com.rs.scan.dots.app

import com.rs.scan.dots.vm.CameraViewModelDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import com.rs.scan.dots.vm.MainViewModelSupDD

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Registers each view model as a factory definition in the module.
object DDDAppModuleViewModelModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {


        module.viewModel<FeedbackViewModelSupDD>(definition = DDDAppModuleViewModelModuleClosure1x1)

        module.viewModel<MainViewModelSupDD>(definition = DDDAppModuleViewModelModuleClosure1x2)

        module.viewModel<InstallAppViewModelSupDD>(definition = DDDAppModuleViewModelModuleClosure1x3)

        module.viewModel<CameraViewModelDD>(definition = DDDAppModuleViewModelModuleClosure1x4)

    }

}

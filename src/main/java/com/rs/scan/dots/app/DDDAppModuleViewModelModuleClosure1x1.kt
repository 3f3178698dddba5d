package com.rs.scan.dots.app

import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DDDAppModuleViewModelModuleClosure1x1 : Function2<Scope, DefinitionParameters, FeedbackViewModelSupDD> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackViewModelSupDD {
        return FeedbackViewModelSupDD(scope.get<FeedbackRepositoryDD>())


    }

}

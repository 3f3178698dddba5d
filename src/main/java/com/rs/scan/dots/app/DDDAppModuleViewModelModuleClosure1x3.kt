package com.rs.scan.dots.app

import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DDDAppModuleViewModelModuleClosure1x3 : Function2<Scope, DefinitionParameters, InstallAppViewModelSupDD> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InstallAppViewModelSupDD {
        return InstallAppViewModelSupDD(scope.get<InstallAppRepositoryDD>())


    }

}

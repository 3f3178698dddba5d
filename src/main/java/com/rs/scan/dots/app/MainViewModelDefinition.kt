/*
 * Koin definition building a MainViewModelSupDD from the scope's MainRepositoryDD, a single, so
 * all main view models share one repository.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.vm.MainViewModelSupDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelDefinition : Function2<Scope, ParametersHolder, MainViewModelSupDD> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModelSupDD {
        return MainViewModelSupDD(scope.get<MainRepositoryDD>())


    }

}

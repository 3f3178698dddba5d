/*
 * Koin definition building an InstallAppViewModelSupDD from the InstallAppRepositoryDD in the
 * scope; that repository must be registered, or scope.get throws.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InstallAppViewModelDefinition : Function2<Scope, ParametersHolder, InstallAppViewModelSupDD> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InstallAppViewModelSupDD {
        return InstallAppViewModelSupDD(scope.get<InstallAppRepositoryDD>())


    }

}

/*
 * Koin definition that builds a CameraViewModelDD around the CameraRepositor resolved from the
 * scope; without a registered repository, scope.get throws.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.CameraRepositor
import com.rs.scan.dots.vm.CameraViewModelDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraViewModelDefinition : Function2<Scope, ParametersHolder, CameraViewModelDD> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CameraViewModelDD {
        return CameraViewModelDD(scope.get<CameraRepositor>())

    }

}

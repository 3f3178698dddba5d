/*
 * Koin definition that builds a new CameraRepositor with no dependencies, ignoring any passed
 * parameters.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.CameraRepositor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraRepositoryDefinition : Function2<Scope, ParametersHolder, CameraRepositor> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CameraRepositor = CameraRepositor()
}

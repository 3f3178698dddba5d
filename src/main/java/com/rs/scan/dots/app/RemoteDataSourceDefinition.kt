/*
 * Koin definition creating a RemoteDataSourceDD with no dependencies; registered as a single, it
 * runs at most once per Koin context.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RemoteDataSourceDefinition : Function2<Scope, ParametersHolder, RemoteDataSourceDD> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteDataSourceDD = RemoteDataSourceDD()
}

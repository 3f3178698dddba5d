/*
 * Koin definition building an InstallAppRepositoryDD on the RemoteDataSourceDD resolved from the
 * scope, the same single data source the feedback and main repositories use.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InstallAppRepositoryDefinition : Function2<Scope, ParametersHolder, InstallAppRepositoryDD> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): InstallAppRepositoryDD =
      InstallAppRepositoryDD(scope.get<RemoteDataSourceDD>())
}

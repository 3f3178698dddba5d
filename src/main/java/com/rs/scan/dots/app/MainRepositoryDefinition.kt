/*
 * Koin definition building a MainRepositoryDD on the scope's RemoteDataSourceDD; parameters passed
 * at resolution are ignored.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainRepositoryDefinition : Function2<Scope, ParametersHolder, MainRepositoryDD> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MainRepositoryDD =
      MainRepositoryDD(scope.get<RemoteDataSourceDD>())
}

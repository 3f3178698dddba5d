/*
 * Koin definition building a FeedbackRepositoryDD on the RemoteDataSourceDD from the scope;
 * RepositoryModuleDeclaration registers that source as a single, so repositories share it.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedbackRepositoryDefinition : Function2<Scope, ParametersHolder, FeedbackRepositoryDD> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackRepositoryDD =
      FeedbackRepositoryDD(scope.get<RemoteDataSourceDD>())
}

/*
 * Koin definition building a FeedbackViewModelSupDD from the FeedbackRepositoryDD in the scope;
 * since that repository is a single, every view model gets the same instance.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedbackViewModelDefinition : Function2<Scope, ParametersHolder, FeedbackViewModelSupDD> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackViewModelSupDD {
        return FeedbackViewModelSupDD(scope.get<FeedbackRepositoryDD>())


    }

}

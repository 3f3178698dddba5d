/*
 * Wires the four view models to their definition objects. Each definition asks the scope for a
 * repository that RepositoryModuleDeclaration declares as a single, so that module must be loaded
 * too, and every view model instance shares one repository.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.vm.CameraViewModelDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import com.rs.scan.dots.vm.MainViewModelSupDD

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Registers each view model as a factory definition in the module.
object ViewModelModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {


        module.viewModel<FeedbackViewModelSupDD>(definition = FeedbackViewModelDefinition)

        module.viewModel<MainViewModelSupDD>(definition = MainViewModelDefinition)

        module.viewModel<InstallAppViewModelSupDD>(definition = InstallAppViewModelDefinition)

        module.viewModel<CameraViewModelDD>(definition = CameraViewModelDefinition)

    }

}

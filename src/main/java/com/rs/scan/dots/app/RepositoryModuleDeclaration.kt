/*
 * Module setup function that declares the remote data source, three repositories built on it and
 * the camera repository as Koin singles, each created by its definition object.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.repository.CameraRepositor
import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.module.Module

object RepositoryModuleDeclaration : Function1<Module, Unit> {
    override fun invoke(module: Module) {

        // Singles are created lazily on first resolution, so declaring the data source before its
        // users is not required for them to find it.
        module.single<RemoteDataSourceDD>(definition = RemoteDataSourceDefinition)
        module.single<FeedbackRepositoryDD>(definition = FeedbackRepositoryDefinition)
        module.single<MainRepositoryDD>(definition = MainRepositoryDefinition)
        module.single<InstallAppRepositoryDD>(definition = InstallAppRepositoryDefinition)
        module.single<CameraRepositor>(definition = CameraRepositoryDefinition)
    }
}

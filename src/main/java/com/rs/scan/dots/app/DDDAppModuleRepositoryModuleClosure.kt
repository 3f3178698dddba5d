package com.rs.scan.dots.app

import com.rs.scan.dots.repository.CameraRepositor
import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import org.koin.core.module.Module

object DDDAppModuleRepositoryModuleClosure : Function1<Module, Unit> {
    override fun invoke(receiver: Module) {

        receiver.single<RemoteDataSourceDD>(definition = DDDAppModuleRepositoryModuleClosure1x1)
        receiver.single<FeedbackRepositoryDD>(definition = DDDAppModuleRepositoryModuleClosure1x2)
        receiver.single<MainRepositoryDD>(definition = DDDAppModuleRepositoryModuleClosure1x3)
        receiver.single<InstallAppRepositoryDD>(definition = DDDAppModuleRepositoryModuleClosure1x4)
        receiver.single<CameraRepositor>(definition = DDDAppModuleRepositoryModuleClosure1x5)
    }
}

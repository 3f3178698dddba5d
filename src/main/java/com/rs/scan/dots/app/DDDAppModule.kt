package com.rs.scan.dots.app

import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(createdAtStart = false, override = false, ViewModelModuleDeclaration)

val repositoryModule: Module = module(createdAtStart = false, override = false, RepositoryModuleDeclaration)

val appModule = listOf(viewModelModule, repositoryModule)

/*
 * Wraps two separately declared Koin declaration blocks into modules and groups them in one list.
 */
package com.rs.scan.dots.app

import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(moduleDeclaration = ViewModelModuleDeclaration)

val repositoryModule: Module = module(moduleDeclaration = RepositoryModuleDeclaration)

/**
 * Koin accepts a List<Module>, so both modules can be loaded in one call.
 */
val appModule = listOf(viewModelModule, repositoryModule)

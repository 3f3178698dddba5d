/*
 * Holds a remote data source but declares no operations.
 */
package com.rs.scan.dots.repository

import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD

class InstallAppRepositoryDD(private val remoteDataSource: RemoteDataSourceDD)

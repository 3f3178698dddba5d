/*
 * Sealed result type where Success carries data, while Error and ErrorMessage use Nothing so that
 * covariance lets them fit any DDResultDataSup<T>.
 */
package com.rs.scan.dots.bean.base

sealed class DDResultDataSup<out T : Any> {
    data class Success<out T: Any>(val data: T) : DDResultDataSup<T>()
    data class Error(val exception: Exception) : DDResultDataSup<Nothing>()
    data class ErrorMessage(val message: String) : DDResultDataSup<Nothing>()

    override fun toString(): String {
        /**
         * ErrorMessage prints only its bare text, unlike the tagged forms of the other two.
         */
        return when(this){
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> "${this.message}"
        }
    }
}

/*
 * Parcelable source of access and refresh tokens and their token type.
 */
package com.dalrorex.b2bshop.authentication

import android.os.Parcelable

interface AuthenticationProvider : Parcelable {
    fun refreshToken(): String
    fun accessToken(): String
    fun authTokenType(): String
}

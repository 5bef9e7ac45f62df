/*
 * Reads tokens from a login response and lets that response be written to and read from a Parcel.
 * Both token getters go through attributesFrom and return an empty string whenever the response,
 * its data or the matching entry is missing.
 */
package com.dalrorex.b2bshop.authentication

import android.os.Parcel
import android.os.Parcelable

import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.model.domain.attributes.LoginAttributes
import com.dalrorex.b2bshop.model.domain.root.LoginRoot

class LoginAuthenticationProvider(private var loginRoot: LoginRoot?) : AuthenticationProvider {
    /**
     * Rebuilds the provider from the single LoginRoot that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(LoginRoot::class.java.classLoader))

    override fun refreshToken(): String {
        return attributesFrom(loginRoot)?.refreshToken ?: ""
    }

    override fun authTokenType(): String {
        return Logic.webServiceConstantsProvider.authorizationTokenTypeBearer
    }

    override fun accessToken(): String {
        return attributesFrom(loginRoot)?.accessToken ?: ""
    }

    /**
     * Only the first data entry is checked, and only if its type equals the OAuth context path
     * case-sensitively; otherwise this returns null, so the getters return an empty string.
     */
    private fun attributesFrom(loginRoot: LoginRoot?): LoginAttributes? {
        loginRoot?.data?.let { data ->
            data.firstOrNull()?.let { loginData ->
                if (loginData.type.equals(Logic.webServiceConstantsProvider.contextPathOauthAuth, false)) {
                    return loginData.attributes
                }
            }
        }

        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(loginRoot, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginAuthenticationProvider> {
        override fun createFromParcel(parcel: Parcel): LoginAuthenticationProvider {
            return LoginAuthenticationProvider(parcel)
        }

        override fun newArray(size: Int): Array<LoginAuthenticationProvider?> {
            return arrayOfNulls(size)
        }
    }
}

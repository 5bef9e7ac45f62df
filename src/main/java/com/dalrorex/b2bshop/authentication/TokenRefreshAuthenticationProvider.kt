/*
 * Supplies tokens from a token refresh response and parcels that response as its only state. A
 * missing response, data or attributes makes either token getter return an empty string, and the
 * token type is always the bearer type from the web service constants.
 */
package com.dalrorex.b2bshop.authentication

import android.os.Parcel
import android.os.Parcelable

import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.model.domain.attributes.TokenRefreshAttributes
import com.dalrorex.b2bshop.model.domain.root.TokenRefresh

class TokenRefreshAuthenticationProvider(private var tokenRefreshData: TokenRefresh?) : AuthenticationProvider {

    /**
     * Reads back the single TokenRefresh that writeToParcel writes, using its class loader.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(TokenRefresh::class.java.classLoader))

    override fun accessToken(): String {
        return attributesOfData(tokenRefreshData)?.accessToken ?: ""
    }

    override fun refreshToken(): String {
        return attributesOfData(tokenRefreshData)?.refreshToken ?: ""
    }

    override fun authTokenType(): String {
        return Logic.webServiceConstantsProvider.authorizationTokenTypeBearer
    }

    /**
     * Unlike the login provider, data here is a single object and no type check is made.
     */
    private fun attributesOfData(tokenRefreshData: TokenRefresh?): TokenRefreshAttributes? {
        return tokenRefreshData?.data?.let { tokenData ->
            tokenData.attributes
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tokenRefreshData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenRefreshAuthenticationProvider> {
        override fun createFromParcel(parcel: Parcel): TokenRefreshAuthenticationProvider {
            return TokenRefreshAuthenticationProvider(parcel)
        }

        override fun newArray(size: Int): Array<TokenRefreshAuthenticationProvider?> {
            return arrayOfNulls(size)
        }
    }
}

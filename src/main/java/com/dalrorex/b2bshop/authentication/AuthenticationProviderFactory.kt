/*
 * Builds token providers from a login response or a token refresh response.
 */
package com.dalrorex.b2bshop.authentication

import com.dalrorex.b2bshop.model.domain.root.LoginRoot
import com.dalrorex.b2bshop.model.domain.root.TokenRefresh

object AuthenticationProviderFactory {

    @JvmOverloads
    fun createLoginAuthenticationProvider(loginRoot: LoginRoot, liveData: Boolean = true): AuthenticationProvider {
        return if (liveData) {
            LoginAuthenticationProvider(loginRoot)
        } else {
            LoginAuthenticationProvider(loginRoot)
        }
    }

    @JvmOverloads
    fun createTokenRefreshAuthenticationProvider(tokenRefreshData: TokenRefresh, liveData: Boolean = true): AuthenticationProvider {
        return if (liveData) {
            TokenRefreshAuthenticationProvider(tokenRefreshData)
        } else {
            TokenRefreshAuthenticationProvider(tokenRefreshData)
        }
    }
}

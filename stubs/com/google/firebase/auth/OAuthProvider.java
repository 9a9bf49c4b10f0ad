// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library: it reaches no provider, so the scopes and parameters are not kept.
package com.google.firebase.auth;

import java.util.List;

public final class OAuthProvider {

    final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static final class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            return this;
        }

        public Builder addCustomParameter(String name, String value) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}

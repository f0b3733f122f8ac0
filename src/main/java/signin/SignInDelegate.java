package signin;

import idtoken.IdTokenParser;

/**
 * Owns the parser that turns an ID-token credential Bundle into fields.
 */
public class SignInDelegate {
    public final IdTokenParser credentialParser = new IdTokenParser();
}

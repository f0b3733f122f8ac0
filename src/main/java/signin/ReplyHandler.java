package signin;

import results.Outcome;

/**
 * Sink for one finished sign-in outcome; the tests supply it as a lambda.
 */
public interface ReplyHandler {
    void send(Outcome outcome);
}

/*
 * Stand-in backend (see StubServer): the endpoints of issue 3.
 */
package stubserver;

class FeedbackRoutes {

    static void register() {
    }

    static void reset() {
    }
}

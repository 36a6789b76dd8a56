/*
 * Stand-in backend (see StubServer): the endpoints of issue 2.
 */
package stubserver;

class UserRoutes {

    static void register() {
    }

    static void reset() {
    }
}

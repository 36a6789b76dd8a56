/*
 * Stand-in backend (see StubServer): the endpoints of issue 7.
 */
package stubserver;

class ProfileRoutes {

    static void register() {
    }

    static void reset() {
    }
}

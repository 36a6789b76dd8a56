/*
 * Stand-in backend (see StubServer): the endpoints of issue 6.
 */
package stubserver;

class ForumRoutes {

    static void register() {
    }

    static void reset() {
    }
}

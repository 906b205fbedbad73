// Part of the backend stand-in (Backend): the paths of the app's DinosaurEggService (lmcore/controllers/live/game/dinosaur/service/DinosaurEggService.kt).
package server;

public class DinosaurEggServiceHandler extends Handler {

    /** The egg game's server is not rebuilt (see LiveRoomServiceHandler.closed): nothing is hit or won. */
    @Api({"live/game/egg/info", "live/game/egg/hit", "live/game/egg/secretInfo", "live/game/egg/secretProcessInfo"})
    Object egg(Call call) {
        throw LiveRoomServiceHandler.closed("砸蛋");
    }
}

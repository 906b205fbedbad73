// Part of the backend stand-in (Backend): the paths of the app's DinosaurEggService (lmcore/controllers/live/game/dinosaur/service/DinosaurEggService.kt).
package server;

public class DinosaurEggServiceHandler extends Handler {
}

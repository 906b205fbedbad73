// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

public class LiveRoomServiceHandler extends Handler {
}

// Part of the backend stand-in (Backend): the paths of the app's ChatRoomService (common/net/requestservice/ChatRoomService.kt).
package server;

public class ChatRoomServiceHandler extends Handler {
}

// Part of the backend stand-in (Backend): the paths of the app's MessageService (lmcore/business/requests/MessageService.kt).
package server;

public class MessageServiceHandler extends Handler {
}

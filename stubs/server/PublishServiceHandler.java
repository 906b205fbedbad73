// Part of the backend stand-in (Backend): the paths of the app's PublishService (common/net/requestservice/PublishService.kt).
package server;

public class PublishServiceHandler extends Handler {
}

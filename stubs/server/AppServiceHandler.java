// Part of the backend stand-in (Backend): the paths of the app's AppService (common/net/requestservice/AppService.kt).
package server;

public class AppServiceHandler extends Handler {
}

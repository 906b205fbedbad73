// Part of the backend stand-in (Backend): the paths of the app's ProgramService (common/net/requestservice/ProgramService.kt).
package server;

public class ProgramServiceHandler extends Handler {
}

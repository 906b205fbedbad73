// Part of the backend stand-in (Backend): the paths of the app's TaskService (lmcore/business/requests/TaskService.kt).
package server;

public class TaskServiceHandler extends Handler {
}

// Part of the backend stand-in (Backend): the paths of the app's RechargeService (lmcore/business/requests/RechargeService.kt).
package server;

public class RechargeServiceHandler extends Handler {
}

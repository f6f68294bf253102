package tjk;

import static java.lang.Math.*;

/** Host double: the robot with the engine's getters and setters kept in plain fields. */
class Host extends WheelsBot {
  double x = 400, y = 300, heading, velocity, gunHeat, distanceRemaining;
  long time = 1;
  boolean gunFree, radarFree;
  /** What the robot last asked for: distance ahead, turn right and gun turn right in degrees. */
  double ahead, turn, gunTurn, radarTurn, fired;

  /** Runs run() up to its radar sweep. */
  Host start() {
    try {
      run();
    } catch (Sweep s) {
      // the sweep would go on for the whole round
    }
    return this;
  }

  static class Sweep extends RuntimeException {
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getHeading() { return heading; }
  public double getHeadingRadians() { return toRadians(heading); }
  public double getVelocity() { return velocity; }
  public double getGunHeat() { return gunHeat; }
  public double getGunHeading() { return 0; }
  public double getRadarHeadingRadians() { return 0; }
  public double getDistanceRemaining() { return distanceRemaining; }
  public long getTime() { return time; }
  public int getOthers() { return 1; }
  public double getBattleFieldWidth() { return 800; }
  public double getBattleFieldHeight() { return 600; }
  public void setAdjustGunForRobotTurn(boolean b) { gunFree = b; }
  public void setAdjustRadarForGunTurn(boolean b) { radarFree = b; }
  public void setAhead(double d) { ahead = d; }
  public void setBack(double d) { ahead = -d; }
  public void setTurnRight(double d) { turn = d; }
  public void setTurnLeft(double d) { turn = -d; }
  public void setTurnRightRadians(double r) { turn = toDegrees(r); }
  public void setTurnLeftRadians(double r) { turn = -toDegrees(r); }
  public void setTurnGunRight(double d) { gunTurn = d; }
  public void setTurnRadarRightRadians(double r) { radarTurn = r; }
  public void setFire(double power) { fired = power; }

  public void turnRadarRightRadians(double r) {
    radarTurn = r;
    throw new Sweep();
  }
}

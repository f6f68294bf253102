package tjk;

import static java.lang.Math.*;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

import tjk.universe.Universe;
import tjk.wheels.Wheels;
import tjk.wheels.WheelsOld;

/** The robot Robocode starts: surfs the enemy's waves with Wheels, aims and reacts to hits with WheelsOld. */
public class WheelsBot extends AdvancedRobot {
  private Universe universe;
  private Wheels wheels;
  /** Wheels keeps its own WheelsOld private: this one is for the gun and the hit reactions. */
  private WheelsOld old;

  public void run() {
    universe = new Universe(this);
    wheels = new Wheels(this, universe);
    old = new WheelsOld(this, universe);
    setAdjustGunForRobotTurn(true);
    setAdjustRadarForGunTurn(true);
    while (true) {
      turnRadarRightRadians(Double.POSITIVE_INFINITY); // sweeps until a scan locks it
    }
  }

  public void onScannedRobot(ScannedRobotEvent e) {
    universe.onScannedRobot(e);
    wheels.onScannedRobot(e);
    old.update(e);
    double power = min(2, getOthers());
    if (getGunHeat() == 0 && (old.oldEnemyMovingInStraightLine() || old.newEnemyStationaryOrFast())) {
      setFire(power);
    }
    old.linearGun(e, power, 1);
    setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians()));
  }

  public void onHitWall(HitWallEvent e) {
    old.onHitWall(e);
  }

  public void onHitRobot(HitRobotEvent e) {
    old.onHitRobot(e);
  }

  public void onHitByBullet(HitByBulletEvent e) {
    universe.onHitByBullet(e);
    old.onHitByBullet(e);
  }

  public void onRobotDeath(RobotDeathEvent e) {
    wheels.clear();
  }

  public void onPaint(Graphics2D g) {
    wheels.onPaint(g);
  }
}

package tjk.wheels;

import static java.lang.Math.*;

import java.util.Random;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

import tjk.universe.Universe;

public class WheelsOld {
  private AdvancedRobot me;
  private Universe universe;
  /**
   * Static, so every instance shares it. Its sign flips on each reversal, and it sets the wiggle
   * phase.
   */
  static double    scan=1;
  double battlefieldHeight;
  double battlefieldWidth;
  double wallAvoid   = 45;	// how far to avoid wall (if possible)
  double wallSmooth  = 100;	// how tight smooth must be going near wall
  double orbitDistance = 200;	// how far to try to stay from enemy
  double oldEnemyEnergy = 0;	// enemy's energy on previous sighting
  double newEnemyEnergy = 0;    // enemy's energy on last sighting
  double oldEnemyHeading = 0;   // enemy's heading on previous sighting
  double newEnemyHeading = 0;	// enemy's heading on last sighting
  double oldEnemyBearing = 0;   // enemy's bearing on previous sighting
  double newEnemyBearing = 0;	// enemy's bearing  on last sighting
  double oldEnemyVelocity = 0;  // enemy's velocity on previous sighting
  double newEnemyVelocity = 0;  // enemy's velocity on last sighting
  String oldEnemyName = "";	// enemy's name on previous sighting
  String newEnemyName = "";	// enemy's name on last sighting
  double enemyDistance = 0;	// distance to enemy on last scan
  Random randgen;

  
  public WheelsOld(AdvancedRobot r, Universe u) {
    me = r;
    universe = u;
    battlefieldHeight = me.getBattleFieldHeight();
    battlefieldWidth  = me.getBattleFieldWidth();
    randgen = universe.random();
  }

  public void update(ScannedRobotEvent e) {
    // keep old and new info about the enemy
    scan += 1;
    // Each previous value must be copied before the new one overwrites it.
    oldEnemyName = newEnemyName;
    oldEnemyEnergy = newEnemyEnergy;
    oldEnemyHeading = newEnemyHeading;
    oldEnemyBearing = newEnemyBearing;
    oldEnemyVelocity = newEnemyVelocity;
    newEnemyName = e.getName();
    newEnemyEnergy = e.getEnergy();
    newEnemyHeading = e.getHeading();
    newEnemyBearing = e.getBearing();
    newEnemyVelocity = e.getVelocity();
    enemyDistance = e.getDistance();
  }

  /** Reverse when the enemy seems to have fired, keep away from the walls,
   *  otherwise orbit the enemy */
  public void onScannedRobot(ScannedRobotEvent e) {

    // the enemy likely fired a bullet since the last scan: switch direction
    if (isOldEnemy() && enemyFiredBullet()) {
      reverseCourse();

    } else if (closeToWall(wallAvoid)) {
      // too close to a wall, get back to middle of field
      goToCenter();

    } else if (closeToWall(wallSmooth)) {
      smoothAlongWall();

    } else {	// otherwise orbit at orbitDistance,
      // offset by the linear lead angle
      orbit( newEnemyBearing + linearGunTurn(e, Math.min(2,me.getOthers()) ), enemyDistance);
    }
  }
  

  /** After being hit by a wall, go back to the center */
  public void onHitWall(HitWallEvent e) {
    goToCenter();
  }

  /** After hitting a robot, head towards it */
  public void onHitRobot(HitRobotEvent e) {
    double bearing = fixAngle(e.getBearing());
    headFor(bearing, 250);
  }

  /** Being hit by a bullet is bad; dodge! */
  public void onHitByBullet(HitByBulletEvent e) {
    // if we are hit by a bullet, we should try
    // and dodge it with an immediate direction switch
    reverseCourse();
  }

  /** Correct an angle to within 180 degrees of zero */
  public double fixAngle(double angle) {
    // The remainder keeps its sign, so -400 becomes -40. Results lie between -180 and 180.
    angle %= 360;
    if (angle > 180) {
      return angle-360;
    } else if (angle < -180) {
      return 360+angle;
    } else {
      return angle;
    }
  }

  /** did we last scan the robot that we're scanning now? */
  public boolean isOldEnemy() {
    // On the first scan the old name is still empty, so no firing is inferred from the initial
    // zero energy.
    return newEnemyName.equals(oldEnemyName);
  }

  /** did the enemy robot likely fire a bullet? */
  public boolean enemyFiredBullet() {
    // see if the amount of energy the enemy lost this turn
    // was in the range of actions in which it could have
    // fired a bullet this round
    double diff = oldEnemyEnergy-newEnemyEnergy;
    // The accepted energy drop matches Robocode's legal bullet power range of 0.1 to 3.
    if (0.1 <= diff && diff <= 3 ) {
      return true;
    } else {
      return false;
    }
  }

  /** reverse robot direction */ 
  public void reverseCourse() {
    scan = -scan;
    // Reverses the remaining distance and stretches it fivefold. With nothing left to travel, no
    // movement is requested.
    me.setAhead(-5*me.getDistanceRemaining());
  }

  /** Head in a certain direction
   *  @param newBearing Bearing relative to our heading, in degrees
   *  @param finalDistance How far to go in that direction
   */
  public void headFor(double newBearing, double finalDistance) {
    newBearing = fixAngle(newBearing);
    // keep the direction requested between -90 and 90 degrees
    if (Math.abs(newBearing) - 90 <= 0) {
      //drive forward if the direction is ahead of us 
      me.setAhead(finalDistance);
      me.setTurnRight(newBearing);
    } else {
      //drive backward if the direction is behind us
      //keep absolute turn  between -180 and 180 degrees.. 
      me.setBack(finalDistance);
      me.setTurnLeft(fixAngle(180 - newBearing)); 
    }
  }
  
  /** Returns in degrees the real heading to center */
  public double headingToCenter() {
    // atan2 with the x difference first gives a compass heading: 0 is north, increasing clockwise.
    return Math.toDegrees(Math.atan2(battlefieldWidth/2-me.getX(), battlefieldHeight/2-me.getY()));
  }
    
  /** Head towards the center of the battlefield */
  public void goToCenter() {
    // headFor takes a bearing relative to our own heading, hence the subtraction. The run is 135
    // units.
    headFor(headingToCenter()-me.getHeading(),3*wallAvoid);
  }
    
  /** Returns the distance between the two specified points */
  public double distanceTo(double x1, double y1, double x2, double y2) {
    return Math.sqrt(Math.pow(x1-x2,2)+Math.pow(y1-y2,2));
  }

  /** return true if we are closer to a wall
   *  than the given clearance */
  public boolean closeToWall(double clearance) {
    double X = me.getX();
    double Y = me.getY();

    // if the distance from any wall is less than the clearance,
    // we're too close to the wall
    if (X <= clearance ||
        X >= battlefieldWidth - clearance ||
        Y <= clearance ||
        Y >= battlefieldHeight - clearance) {
      return true;
    }
    // if we're not close to the wall on the four sides, check corners
    if (distanceTo(0,0,X,Y)               < 2*clearance
        || distanceTo(0,battlefieldHeight,X,Y)   < 2*clearance
        || distanceTo(battlefieldWidth,0,X,Y)    < 2*clearance
        || distanceTo(battlefieldWidth,battlefieldHeight,X,Y) < 2*clearance) {
      return true;
    } else {
      return false;
    }
  }

  /** wiggle back and forth */
  public void wiggle(double d) {
    // set the wiggle according to the distance to the enemy
    if (Math.abs(me.getDistanceRemaining()) <= 15) {
      // sin(scan/131) * sin(scan/71)  gives a smooth,
      //        not completely predictable pattern
      double trig = Math.sin(scan/131) * Math.sin(scan/71);
      double dist = 500/d;
      me.setAhead(1750*trig*dist);
    }
  }

  /** Orbit around enemy at set distance */
  public void orbit(double bearing, double distance) {    
    wiggle(distance);	// separated out for easy overriding

    double turnAdjust = 20;   
    // The two sign flips cancel, so moving forward while inside orbitDistance keeps +20.
    if (me.getDistanceRemaining() > 0) {
      // clockwise, let yourself get closer first if far away 
      turnAdjust = -1 * turnAdjust;
    }
    if (distance < orbitDistance) {
      // move opposite if far too close (clockwise, etc)
      turnAdjust = -1 * turnAdjust;
    }
    
    // keep turn between -90 and 90 degrees when just orbiting
    // turn towards positive 90 if close, negative 90 if far, so we don't crash
    me.setTurnLeft(fixAngle(90-bearing+turnAdjust));
  }
  
  /** smooth along wall, going in clockwise direction around the walls */
  public void smoothAlongWall() {
    orbit(headingToCenter() - me.getHeading(),
          distanceTo(me.getX(), me.getY(),battlefieldWidth/2,battlefieldHeight/2));
  }


  /** estimate an angle that we would have to turn , in degrees, to point
   *  the gun at the specified enemy. */
  public double linearGunTurn(ScannedRobotEvent e, double firepower) {
    // calculate the angle for a linear gun
    double linearGunTurn = sin(toRadians(180-me.getHeading()-e.getBearing()+e.getHeading()));
    // Example: an enemy at speed 8 crossing our line of sight, with firepower 2, gives asin(8/14),
    // about 34.8 degrees. The ratio stays within asin's domain while firepower is at most 3 and
    // speed at most 8.
    linearGunTurn = e.getVelocity()*linearGunTurn/(20-3*firepower); // 20 - 3 * F is bullet v
    linearGunTurn = toDegrees(asin(linearGunTurn));
    return linearGunTurn;
  }
  
  /** do a linear gun prediction.
   *	@param e the scan event that we should point at
   *	@param firepower the set firepower we use
   *	@param adjust multiplier for the lead angle
   */
  public void linearGun(ScannedRobotEvent e, double firepower, double adjust) {
    // from the definition of, turn = theta_gunturn + theta_gunheading
    double shootHere = me.getHeading()+e.getBearing()-me.getGunHeading()-adjust*linearGunTurn(e,firepower);

    me.setTurnGunRight(fixAngle(shootHere));
  }

  /** to determine if the old enemy is moving in a straight line, compare old and new stuff */
  public boolean oldEnemyMovingInStraightLine() {
    if (isOldEnemy() && Math.abs(newEnemyBearing - oldEnemyBearing) < 0.12 && Math.abs(oldEnemyVelocity - newEnemyVelocity) < 0.32) {
      return true;
    }
    return false;
  }

  /** to determine if the new enemy is stationary, or extremely fast */
  public boolean newEnemyStationaryOrFast() {
    if (!isOldEnemy() && (Math.abs(newEnemyVelocity) <= 0.2 || Math.abs(newEnemyVelocity) >= 7.8)) {
      return true;
    }
    return false;
  }

}

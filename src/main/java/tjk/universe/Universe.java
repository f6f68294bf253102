package tjk.universe;

import static java.lang.Math.*;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/** What the robot knows of the battle: the enemy's waves, and where each enemy has hit it. */
public class Universe {
  /** Guess factor bins of the hit statistics. */
  static final int BINS = 31;
  /** Each enemy's hits by bin; static, so they last across rounds. */
  static final Map<String, double[]> hits = new HashMap<String, double[]>();
  private AdvancedRobot me;
  private WavePredictor waves;
  private Random random = new Random();
  private String enemyName = "";
  private double enemyEnergy;
  private Point2D.Double enemyPlace;
  private Point2D.Double myPlace;
  private int direction = 1;

  public Universe(AdvancedRobot r) {
    me = r;
    waves = new WavePredictor(r);
  }

  public WavePredictor incomingWave() {
    return waves;
  }

  public Random random() {
    return random;
  }

  /** An energy drop of 0.1 to 3 since the last scan of the same enemy is a shot fired last turn. */
  public void onScannedRobot(ScannedRobotEvent e) {
    double drop = enemyEnergy - e.getEnergy();
    if (e.getName().equals(enemyName) && 0.1 <= drop && drop <= 3) {
      double[] h = hits.computeIfAbsent(enemyName, n -> {
        double[] first = new double[BINS];
        first[BINS / 2] = 1; // before any hit, head-on is the most dangerous
        return first;
      });
      waves.add(new Wave(enemyPlace, me.getTime() - 1, 20 - 3 * drop, Wave.angle(enemyPlace, myPlace), direction, h));
    }
    waves.update();
    double angle = me.getHeadingRadians() + e.getBearingRadians();
    myPlace = new Point2D.Double(me.getX(), me.getY());
    enemyPlace = new Point2D.Double(myPlace.x + e.getDistance() * sin(angle), myPlace.y + e.getDistance() * cos(angle));
    double lateral = me.getVelocity() * sin(e.getBearingRadians());
    if (lateral != 0) {
      direction = lateral > 0 ? 1 : -1;
    }
    enemyName = e.getName();
    enemyEnergy = e.getEnergy();
  }

  /** The wave that carried the bullet learns where the enemy aimed. */
  public void onHitByBullet(HitByBulletEvent e) {
    waves.onHit(e.getBullet());
  }
}

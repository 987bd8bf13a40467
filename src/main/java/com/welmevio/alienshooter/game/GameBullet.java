/*
 * Models one projectile, fired by the player or by enemies, and drives it through a small state
 * machine. For a player bullet, resetAll loads its stats, sprite and aim from the role's current
 * gun and puts it in the shoot state; each frame, logic moves it and runs collision checks while
 * paint draws its Cartoon animation. A hit or blast switches it to the hit or boom state, whose
 * animation plays out before any area damage and before the bullet is moved from GameLogic's
 * active bullet list to the standby list for reuse. Enemy bullets can carry a second velocity that
 * takes over when they reach a target point.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.MathFP;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.CollisionTools;

import java.util.Vector;

/*游戏子弹类
 * */
public class GameBullet extends StandardElement {

    /**
     * Pixels per frame along angle1, loaded from the gun table and possibly scaled by skill 10;
     * speedX and speedY are derived from it.
     */
    private int speed;
    /**
     * Base damage per hit before any crit multiplier; for enemy bullets it is the HP taken from
     * the role or the shield.
     */
    private int attackHurt;
    /**
     * Range for player bullets, measured from the role's current position each frame, not from the
     * spawn point.
     */
    private int attackDistance;
    private float curX = 400.0F, curY = 480.0F;// 在地图的当前位置
    private float speedX, speedY;
    /**
     * Second-stage velocity for enemy bullets; while either part is non-zero, the bullet ignores
     * the role and the Y cutoff until it reaches tarX, tarY.
     */
    private float speedX2, speedY2;
    private float tarX, tarY;
    /**
     * Spawn point, kept so the laser beam in paint can be stretched from here to the current
     * position.
     */
    private int bulletX, bulletY;
    /**
     * Collision box, centred on curX, curY whenever it is recomputed; 12 by 12 unless setHitW or
     * sethitH change it.
     */
    private int hitX, hitY, hitW = 12, hitH = 12;
    /**
     * HP of a shootable enemy bullet; changeHp lowers it and isBoltHit only fires while it is
     * above zero.
     */
    private int curHp, maxHp;
    /**
     * Drives a short red flash; logic clears it after a few frames.
     */
    private boolean isHit;
    /**
     * Result of the latest crit roll in one of the atk methods, read right after the call to
     * decide whether to pop up the crit number effect.
     */
    private boolean isPa;
    /**
     * time is the length of one quarter of the swing cycle and swing is the degrees added per
     * frame of atkTime; both come from the gun table.
     */
    private int time, swing;
    /**
     * Picks collision behaviour: types 0 and 3 stop at the first target, types 1 and 2 pass
     * through and hit everything they overlap; type 2 player bullets also draw a laser beam.
     */
    private int bulletType;
    /**
     * Blast radius; zero means no area damage, so the boom checks do nothing.
     */
    private int boomR;

    private Image lasterBack;
    /**
     * Frame counter for the red flash; with the limit of 3 the flash lasts four logic frames
     * before the colour is reset.
     */
    private int curChangeColorTime;
    private int maxChangeColorTime = 3;
    /**
     * Animation with three actions (shoot, hit, boom), indexed by the ACTION_ constants.
     */
    private Cartoon bulletCt;

    private static final int ACTION_SHOOT = 0;
    private static final int ACTION_HIT = 1;
    private static final int ACTION_BOOM = 2;

    /**
     * Only STATE_SHOOT bullets move, collide or can be hit; the hit and boom states just play
     * their animation out.
     */
    private static final int STATE_SLEEP = 0;
    private static final int STATE_SHOOT = 1;
    private static final int STATE_HIT = 2;
    private static final int STATE_BOOM = 3;

    public static final int CAMP_ROLE = 0;
    public static final int CAMP_ENEMY = 1;

    /**
     * Owner of the bullet, one of CAMP_ROLE or CAMP_ENEMY; resetAll sets it back to CAMP_ROLE, so
     * enemy bullets need setCamp afterwards.
     */
    public int camp; // 哪一方的子弹
    public int curState = STATE_SHOOT;

    private static Image img;
    /**
     * angle1 is the travel direction in degrees, used for the speed components; angle2 is the
     * sprite and beam rotation.
     */
    private int angle1, angle2;

    /**
     * Starts at 400, 480 with the first bullet, hit and boom images and frame counts 1, 2 and 2,
     * so it can draw before resetAll or setCartoonData replaces them. The static img is
     * overwritten by each construction.
     */
    public GameBullet() {
        curX = 400;
        curY = 480;

        img = MainGame.bulletImg[0];
        Image[] imgs = new Image[] { img, MainGame.hitImg[0], MainGame.boomImg[0] };
        int[] actionFrameNums = new int[] { 1, 2, 2 };
        bulletCt = new Cartoon(imgs, actionFrameNums);
        bulletCt.setAction(ACTION_SHOOT);

    }

    /**
     * Draws according to state; the shoot animation advances only on even MainGame.count, while
     * the hit and boom animations tick every paint and again on even counts in logic, so they
     * finish faster than the flight frames.
     */
    public void paint(GraphicsGL g) {
        switch (curState) {
            case STATE_SHOOT:
                // 如果是火焰喷射 激光束特效
                if (bulletType == 2 && camp == CAMP_ROLE) {
                    // Beam length is the distance flown since spawn; the beam is centred halfway
                    // back along angle1, pushed 8 pixels forward, and cropped from lasterBack to
                    // that length.
                    int len = Util.getDistance((int) curX - bulletX, (int) curY - bulletY);

                    float setX = Util.getAngleX(len, angle1);
                    float setY = Util.getAngleY(len, angle1);
                    float setX2 = Util.getAngleX(8, angle1);
                    float setY2 = Util.getAngleY(8, angle1);

                    GlTools.drawRegion(g, lasterBack, 0, 0, lasterBack.getWidth(), len,
                            65552, (int) (curX - setX / 2 + setX2),
                            (int) (curY - setY / 2 + setY2), false, angle2, 100);
                }
                // 和敌人的子弹碰撞闪烁
                if (isHit) {
                    // Colour stays red until logic's flash counter runs out and resets it to
                    // COLOR_NONE.
                    bulletCt.setColorType(Cartoon.COLOR_RED);
                }

                bulletCt.setPos((int) curX, (int) curY);
                bulletCt.draw(g);

                if (MainGame.count % 2 == 0) {
                    bulletCt.tick();
                }

                break;
            case STATE_HIT:
                bulletCt.setPos((int) curX, (int) curY);
                bulletCt.draw(g);
                bulletCt.tick();
                break;
            case STATE_BOOM:
                bulletCt.setPos((int) curX, (int) curY);
                bulletCt.draw(g);
                bulletCt.tick();
                break;
            case STATE_SLEEP:
                break;
            default:
                break;

        }

    }

    public void logic() {
        switch (curState) {
            case STATE_SHOOT:
                // The flash ends once the counter passes maxChangeColorTime: with 3, counts 1 to 3
                // keep it red and the fourth frame clears it.
                if (isHit) {
                    curChangeColorTime++;
                    if (curChangeColorTime > maxChangeColorTime) {
                        curChangeColorTime = 0;
                        bulletCt.setColorType(Cartoon.COLOR_NONE);
                        setHit(false);
                    }
                }
                // Player bullets check collisions before moving, passing speedX and speedY so the
                // hit tests can cover the path of this frame's step; any check may already switch
                // the state, yet bulletMove still runs this frame.
                if (camp == CAMP_ROLE) {
                    // 和敌人Boss子弹检测
                    checkHitBossBullet();
                    // 和敌人碰撞检测
                    checkHitEnemy();
                    // 和boss碰撞检测
                    checkHitBoss();

                    checkHitCollision();
                    bulletMove();
                } else { // 敌人子弹
                    // Enemy bullets still hit the role during a time stop; they only stop moving.
                    checkHitRole();

                    // 如果不是时停状态的话
                    if (!GameLogic.getGameSkill().isTimeStop()) {
                        bulletMove();
                    }

                }
                break;
            case STATE_HIT: // 碰撞 爆炸
                // Area damage is applied once, when the hit animation finishes, just before the
                // bullet is moved back to the standby list.
                if (bulletCt.isOver) { // 这是移出
                    // Only enemies take this area damage; the box is a square of side 2 times
                    // boomR centred on the hit point, e.g. boomR 30 at (200, 100) covers 170 to
                    // 230 by 70 to 130.
                    if (boomR != 0) { // 范围武器攻击
                        Vector<GameEnemy> v = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
                        for (int i = 0; i < v.size(); i++) {
                            GameEnemy e = v.elementAt(i);
                            int hitPos[] = e.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2,
                                    boomR * 2, (int) speedX, (int) speedY);
                            if (hitPos != null) {
                                atkEnemy(e);
                            }
                        }
                    }
                    // Leaving the active list ends all updates for this bullet until it is reused.
                    GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
                }
                if (MainGame.count % 2 == 0) {
                    bulletCt.tick();
                }
                break;
            case STATE_BOOM:
                // Explosion effects land only after the boom animation ends, then the bullet is
                // moved back to the standby list. When boomR is 0, the checks below do nothing.
                if (bulletCt.isOver) {
                    if (camp == CAMP_ROLE) { // 自己子弹
                        // 和敌人碰撞检测
                        checkBoomEnemy();
                        checkBoomBossBullet();
                        checkBoomBoss();
                    } else {
                        checkBoomRole();
                    }
                    GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
                }
                if (MainGame.count % 2 == 0) {
                    bulletCt.tick();
                }
                break;
            case STATE_SLEEP:

                break;
            default:
                break;

        }

    }

    // 炸弹打主角
    private void checkBoomRole() {

    }

    /**
     * Applies blast damage to every bullet in the active list whose box meets the blast square;
     * getHitPos returns null for bullets not in flight, so only flying bullets are hit.
     */
    private void checkBoomBossBullet() {
        if (boomR != 0) { // 范围武器攻击
            Vector<GameBullet> v = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
            for (int i = 0; i < v.size(); i++) {
                GameBullet e = v.elementAt(i);
                int hitPos[] = e.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2,
                        (int) speedX, (int) speedY);
                if (hitPos != null) {
                    atkBullet(e);
                }
            }
        }

    }

    /**
     * 范围伤害 和boss碰撞检测
     */
    private void checkBoomBoss() {
        // 是否有BOSS
        if (GameLogic.getGameBoss().isBoss()) {
            if (boomR != 0) { // 范围武器攻击
                GameBoss e = GameLogic.getGameBoss();
                int hitPos[] = e.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2,
                        (int) speedX, (int) speedY);
                if (hitPos != null) {
                    atkBoss();
                }
            }
        }

    }

    /**
     * 范围伤害 和怪物碰撞检测
     * 
     */
    private void checkBoomEnemy() {

        // Same blast square as the hit-state area damage, but used when the bullet ends by
        // booming, such as at the end of its range or on a wall.
        if (boomR != 0) { // 范围武器攻击
            Vector<GameEnemy> v = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
            for (int i = 0; i < v.size(); i++) {
                GameEnemy e = v.elementAt(i);
                int hitPos[] = e.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2,
                        (int) speedX, (int) speedY);
                if (hitPos != null) {
                    atkEnemy(e);
                }
            }
        }

    }

    /**
     * Switches the animation action to match the state; hit plays a sound for bullet types 0 and
     * 3, boom only for type 3 player bullets. STATE_SLEEP keeps the current action.
     */
    public void setState(int state) {
        this.curState = state;
        switch (curState) {
            case STATE_SHOOT:
                bulletCt.setAction(ACTION_SHOOT);
                break;
            case STATE_HIT:
                bulletCt.setAction(ACTION_HIT);
                if (bulletType == 0) { // 子弹命中
                    AudioTools.playSound("Sound/HitLaster.mp3", 0);
                } else if (bulletType == 3) {
                    AudioTools.playSound("Sound/HitRocket.mp3", 0);
                }
                break;
            case STATE_BOOM:
                bulletCt.setAction(ACTION_BOOM);
                if (bulletType == 3 && camp == CAMP_ROLE) { // 爆炸只有自己发子弹才有
                    AudioTools.playSound("Sound/HitRocket.mp3", 0);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Advances by one velocity step, then decides whether the bullet has run out: player bullets
     * by range, enemy bullets by the Y cutoff or by reaching their target point.
     */
    private void bulletMove() {

        // 判断是否走到最大射程
        GameRole role = GameLogic.getGameRole();
        curX += speedX;
        curY += speedY;

        if (camp == CAMP_ROLE) {
            // Example: attackDistance 300 and role at (100, 400): a bullet at (100, 100) is
            // exactly 300 away and booms.
            if (Util.getDistance((int) curX - role.getX(), (int) curY - role.getY()) >= attackDistance) {
                setState(STATE_BOOM);
            }
        }

        if (camp == CAMP_ENEMY) {
            if (speedX2 == 0 && speedY2 == 0) {
                // Enemy bullets in plain flight boom once curY passes 528.
                if ((int) curY > 528) {
                    setState(STATE_BOOM);
                }
            }

        }

        // curX,curY到达目标点终点
        if (camp == CAMP_ENEMY) {
            // The switch happens only when the position lands exactly on tarX, tarY, so the
            // first-stage velocity and target must line up on whole steps.
            if ((speedX2 != 0 || speedY2 != 0) && curX == tarX && curY == tarY) {
                // 播放动画 爆炸
                GameLogic.getGameGround().addEffect(5, (int) tarX, (int) tarY);

                // The stored second velocity takes over and the second stage is cleared, which
                // also turns on role collision in checkHitRole.
                speedX = speedX2; // 改变变量;
                speedY = speedY2;
                speedX2 = 0;
                speedY2 = 0;

                // 检测是否存在前一个子弹
                GameBullet  bigBullet = GameLogic.getGameBoss().getBigBullet();
                if (bigBullet.getSpeedX() == 0 && bigBullet.getSpeedY() == 0) {
                    bigBullet.setSpeedX(bigBullet.speedX2);
                    bigBullet.setSpeedY(bigBullet.speedY2);
                    bigBullet.setSpeed2(0, 0);
                    GameLogic.getGameGround().addEffect(5, (int) bigBullet.getX(), (int) bigBullet.getY());
                }
            }
        }
    }

    /**
     * Walls are only checked inside the 800 by 480 area and when no boss is present; a map value
     * of 2 or more makes the bullet boom. Note that it reads the role's current bullet type, not
     * this bullet's.
     */
    private void checkHitCollision() {
        // 碰撞检测 是否碰撞墙壁
        if ((curX < 0) || (curX > 800) || (curY < 0) || (curY > 480)) {

        } else {
            // 该类型武器不进行墙壁碰撞检测
            if (GameLogic.getGameRole().getBulletType() != 2) {
                if (!GameLogic.getGameBoss().isBoss()) {
                    // getMapData returns 0 for cells off the map, so such positions never count as
                    // walls.
                    int val = getMapData();
                    if (val >= 2) {
                        setState(STATE_BOOM);
                    }
                }
            }
        }
    }

    /**
     * Lets player bullets shoot down enemy bullets. Types 0 and 3 snap to the first hit point,
     * boom and stop scanning; types 1 and 2 damage every overlapping enemy bullet and keep flying.
     */
    private void checkHitBossBullet() {
        hitX = (int) curX - hitW / 2;
        hitY = (int) curY - hitH / 2;

        Vector<GameBullet> v = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
        switch (bulletType) {
            case 0:
            case 3:

                for (int i = 0; i < v.size(); i++) {
                    GameBullet e = v.elementAt(i);
                    if (e.camp == CAMP_ROLE) {
                        continue;
                    }

                    if (e.camp != this.camp) {
                        int hitPos[] = e.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                        if (e.curState == STATE_SHOOT && hitPos != null) {
                            setPos(hitPos[0], hitPos[1]);
                            setState(STATE_BOOM);

                            // atkBullet must run before reading isPa so the crit popup matches
                            // this hit.
                            atkBullet(e);
                            if (isPa) { // 如果暴击了 弹起一般的数字
                                GameLogic.getGameGround().addEffect(0, (int) e.getX(),
                                        (int) e.getY() - 10, 4);
                            }
                            break;
                        }
                    }
                }
                break;
            case 1:
            case 2:
                for (int i = 0; i < v.size(); i++) {
                    GameBullet e = v.elementAt(i);
                    if (e.camp == CAMP_ROLE) {
                        continue;
                    }
                    int hitPos[] = e.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                    if (hitPos != null) {
                        atkBullet(e);
                        if (isPa) { // 如果暴击了 弹起一般的数字
                            GameLogic.getGameGround().addEffect(0, (int) e.getX(),
                                    (int) e.getY() - 10, 4);
                        }

                        // 播放声音

                        if (bulletType == 2) {
                            AudioTools.playSound("Sound/HitLaster.mp3", 0);
                        }

                    }
                }

                break;
            default:
                break;

        }
    }

    /**
     * Boss hits: types 0 and 3 snap to the contact point and enter STATE_HIT; types 1 and 2 use
     * iskMoveHit and keep flying, so they can damage the boss on every frame they overlap.
     */
    private void checkHitBoss() {
        // 是否有BOSS
        if (GameLogic.getGameBoss().isBoss()) {
            hitX = (int) curX - hitW / 2;
            hitY = (int) curY - hitH / 2;

            GameBoss boss = GameLogic.getGameBoss();
            switch (bulletType) {
                case 0:
                case 3:

                    int hitPos[] = boss.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                    if (hitPos != null) {
                        setPos(hitPos[0], hitPos[1]);

                        setState(STATE_HIT);
                        atkBoss();
                        if (isPa) { // 如果暴击了 弹起一般的数字
                            GameLogic.getGameGround().addEffect(0, boss.getX(),
                                    boss.getY() - 10, 4);
                        }
                    }

                    break;

                case 1:
                case 2:
                    boolean flag = boss.iskMoveHit(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                    if (flag) {
                        atkBoss();
                        if (isPa) { // 如果暴击了 弹起一般的数字
                            GameLogic.getGameGround().addEffect(0, boss.getX(),
                                    boss.getY() - 10, 4);
                        }

                        if (bulletType == 2) {
                            AudioTools.playSound("Sound/HitLaster.mp3", 0);
                        }
                    }
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Enemy bullets hurt the role only in plain flight; with an active shield the damage is added
     * to the shield's absorb total instead of the role's HP, and in either case the bullet booms.
     */
    private void checkHitRole() {
        hitX = (int) curX - hitW / 2;
        hitY = (int) curY - hitH / 2;

        GameRole role = GameLogic.getGameRole();
        if (speedX2 == 0 && speedY2 == 0) { // 没有向目标点移动
            boolean isHitMe = role.isHitMe(hitX, hitY, hitW, hitH);
            if (isHitMe) { // 是否受伤害
                // 检测是否开启护盾
                if (GameLogic.getGameSkill().isShield()) {
                    GameLogic.getGameSkill().setHit(true);
                    GameLogic.getGameSkill().addAbsorbHp(-attackHurt); // 计算累计伤害
                } else { // 正常受伤
                    GameLogic.getGameRole().changeHp(-attackHurt);
                }
                setState(STATE_BOOM);
            }
        }
    }

    /**
     * 主角子弹和敌人碰撞检测
     */
    private void checkHitEnemy() {

        hitX = (int) curX - hitW / 2;
        hitY = (int) curY - hitH / 2;

        // 碰撞敌人检测判断
        Vector<GameEnemy> v = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
        switch (bulletType) {
            case 0:
            case 3:

                for (int i = 0; i < v.size(); i++) {
                    GameEnemy e = v.elementAt(i);
                    int hitPos[] = e.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                    if (hitPos != null) {
                        setPos(hitPos[0], hitPos[1]);

                        setState(STATE_HIT);
                        atkEnemy(e);

                        if (isPa) { // 如果暴击了 弹起一般的数字
                            GameLogic.getGameGround().addEffect(0, e.getX(),
                                    e.getY() - 10, 4);
                        }
                        break; // 只打一个
                    }
                }

                break;
            case 1:
            case 2:

                for (int i = 0; i < v.size(); i++) {
                    GameEnemy e = v.elementAt(i);
                    boolean moveHit = e.iskMoveHit(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
                    if (moveHit) {
                        atkEnemy(e);
                        if (isPa) { // 如果暴击了 弹起一般的数字
                            GameLogic.getGameGround().addEffect(0, e.getX(),
                                    e.getY() - 10, 4);
                        }

                        if (bulletType == 2) {
                            AudioTools.playSound("Sound/HitLaster.mp3", 0);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * True when this bullet still has HP and its centre is within scale pixels of the role, e.g.
     * scale 50 and a distance of 40 gives true.
     */
    public boolean isBoltHit(int scale) {
        boolean isHit = false;
        if (curHp > 0) {

            GameRole role = GameLogic.getGameRole();
            int dis = Util.getDistance((int) (curX - role.getX()), (int) (curY - role.getY()));
            if (dis <= scale) {
                isHit = true;
            }
        }
        return isHit;

    }

    @Override
    public void initAll() {

    }

    @Override
    public void destroyAll() {

    }

    @Override
    public void resetAll() {
        speedX2 = 0;
        speedY2 = 0;

        hitW = 12;
        hitH = 12;

        camp = CAMP_ROLE;

        GameRole role = GameLogic.getGameRole();
        int id = role.getGunId();

        // Only these gun ids set a beam image; for other ids lasterBack keeps whatever it held
        // before.
        if (id == 3) {
            lasterBack = MainGame.lasterBack0;
        } else if (id == 8) {
            lasterBack = MainGame.lasterBack1;
        } else if (id == 12) {
            lasterBack = MainGame.lasterBack2;
        } else if (id == 16) {
            lasterBack = MainGame.lasterBack3;
        }
        // 更多数据
        speed = Data.GUN_DATA[id][0];// 子弹速度
        attackHurt = Data.GUN_DATA[id][1]; // 攻击伤害
        attackDistance = Data.GUN_DATA[id][2]; // 射程
        swing = Data.GUN_DATA[id][5];
        bulletType = Data.GUN_DATA[id][6];
        time = Data.GUN_DATA[id][7];
        boomR = Data.GUN_DATA[id][9];

        // 技能加成 根据id 进行相关技能加成 如果是毒雾 系统给的默认数值

        int level = Data.skillLevel[1];
        int skillInfluence = Data.getSkillData(1, level);
        // The last row of the gun table takes its damage straight from skill 1 instead of column
        // 1.
        if (id == Data.GUN_DATA.length - 1) {
            attackHurt = skillInfluence;
        }

        level = Data.skillLevel[6];
        skillInfluence = Data.getSkillData(6, level);

        // 角色枪械提升
        int add_atk = Data.curRoleGunAbility[Data.curRoleIndex][bulletType]; // 角色提升技能...

        // Percent bonus from skill 6 plus the role's gun ability for this type; e.g. 20 and 10 on
        // base 50 gives (20+100+10)*50/100 = 65.
        attackHurt = (skillInfluence + 100 + add_atk) * attackHurt / 100;

        // 表示暴击
        isPa = false;
        level = Data.skillLevel[10];
        // Skill 10 speeds up bullets only if the role's slot 6 holds it; e.g. 10 on speed 20 gives
        // 110*20/100 = 22.
        if (Data.everyRoleSkill[Data.curRoleIndex][6] == 10) { // 如果有自带技能
            skillInfluence = Data.getSkillData(10, level);
            
            speed = (skillInfluence + 100) * speed / 100;
        } 
        // 枪械动画更改
        int typeBullet[] = Data.BULLET_DATA[id][0]; // 动画帧索引标示
        int dirBullet[] = Data.BULLET_DATA[id][1]; // 每个动画帧的数量
        Image imgs[] = new Image[3];
        for (int i = 0; i < typeBullet.length; i++) {
            if (typeBullet[i] >= 200) {
                imgs[i] = MainGame.boomImg[typeBullet[i] - 200];
            } else if (typeBullet[i] >= 100) {
                imgs[i] = MainGame.hitImg[typeBullet[i] - 100];
            } else if (typeBullet[i] >= 0) {
                imgs[i] = MainGame.bulletImg[typeBullet[i]];
            }

        }
        bulletCt.setData(imgs, dirBullet);
        bulletCt.setAction(ACTION_SHOOT);
        // 判断创建子弹的位置 是否是双枪
        if (id == 6 || id == 18) {
            if (Data.isLeft) {
                curX = role.getBulletLeftX();
                curY = role.getBulletLeftY();
                bulletX = role.getBulletLeftX();
                bulletY = role.getBulletLeftY();
                Data.isLeft = !Data.isLeft;
            } else {
                curX = role.getBulletRightX();
                curY = role.getBulletRightY();
                bulletX = role.getBulletRightX();
                bulletY = role.getBulletRightY();
                Data.isLeft = !Data.isLeft;
            }
        } else { // 普通枪械
            curX = role.getBulletX();
            curY = role.getBulletY();
            bulletX = role.getBulletX();
            bulletY = role.getBulletY();
        }

        hitX = (int) (hitX + (curX - hitW / 2));
        hitY = (int) (hitY + (curY - hitH / 2));
        angle1 = role.getAngle1();
        angle2 = role.getAngle2();
        int atkTime = role.getAtkTime();
        int sumAtkTime = role.getSumAtkTime();

        // Spread multiplier grows with sustained fire and is capped at 2; with time 5, sumAtkTime
        // 10 gives 10/20+1 = 1 and 30 gives 2. time 0 leaves it 0, so there is no swing.
        int lh = 0;
        if (time != 0) {
            lh = sumAtkTime / (time * 4) + 1;
        }
        if (lh >= 2) {
            lh = 2;
        }
        int newSW = lh * swing;
        // 角度偏差值
        if (atkTime >= 0 && atkTime <= time) {
            angle1 += atkTime * newSW;
            angle2 += atkTime * newSW;
        } else if (atkTime > time && atkTime <= time * 2) {
            angle1 += (time * 2 - atkTime) * newSW;
            angle2 += (time * 2 - atkTime) * newSW;
        } else if (atkTime > time * 2 && atkTime <= time * 3) {
            angle1 += (time * 2 - atkTime) * newSW;
            angle2 += (time * 2 - atkTime) * newSW;
        } else if (atkTime > time * 3 && atkTime < time * 4) {
            angle1 += (atkTime - time * 4) * newSW;
            angle2 += (atkTime - time * 4) * newSW;
        } else if (atkTime >= time * 4) {
            role.cleanAtkTime();
        }

        bulletCt.setRotate(angle2);

        setState(STATE_SHOOT);
        // The Y component is negated, so a positive sine makes curY fall each frame.
        speedX = (float) speed * MathFP.cos((int) (angle1 * 6434 * 4 / 360.0f)) / 4096.0f;
        speedY = -(float) speed * MathFP.sin((int) (angle1 * 6434 * 4 / 360.0f)) / 4096.0f;

    }

    @Override
    public void loadRes() {

    }

    @Override
    public void releaseRes() {
        // After this the bullet has no animation, so paint, logic or setState must not run on it
        // again.
        bulletCt = null;
    }

    /**
     * Turns the travel direction by changeAngle and restarts flight; the sprite keeps its rotation
     * angle2.
     */
    public void setBulletAngle(int changeAngle) {
        angle1 += changeAngle;
        bulletCt.setRotate(angle2);
        setState(STATE_SHOOT);
        speedX = (float) speed * MathFP.cos((int) (angle1 * 6434 * 4 / 360.0f)) / 4096.0f;
        speedY = -(float) speed * MathFP.sin((int) (angle1 * 6434 * 4 / 360.0f)) / 4096.0f;

    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setCamp(int camp) {
        this.camp = camp;
    }

    public void setHurt(int hurt) {
        this.attackHurt = hurt;
    }

    public void setAttackDistance(int attackDistance) {
        this.attackDistance = attackDistance;
    }

    /**
     * Replaces the animation frames and restarts at the shoot action; used for bullets not set up
     * through resetAll.
     */
    public void setCartoonData(Image[] imgs, int[] actionFrameNums) {
        this.bulletCt.setData(imgs, actionFrameNums);
        this.bulletCt.setAction(ACTION_SHOOT);
    }

    /**
     * Moves the bullet and recentres its collision box on the new point.
     */
    public void setPos(int x, int y) {
        curX = x;
        curY = y;

        hitX = (int) curX - hitW / 2;
        hitY = (int) curY - hitH / 2;
    }

    /**
     * Maps the centre to a map cell by dividing by the block size, looked up in the current
     * level's map; positions off the grid log a message and return 0.
     */
    public int getMapData() {
        // 获取当前行号 列号
        int h = (int) curY / GameMap.blockH;
        if (h < 0 || h >= GameMap.maxHang) {
            System.out.println("行列错误 (int)curY = " + (int) curY);
            return 0;
        }
        int l = (int) curX / GameMap.blockW;
        if (l < 0 || l >= GameMap.maxLie) {
            System.out.println("行列错误 (int)curX = " + (int) curX);
            return 0;
        }
        int val = GameMap.allMapData[Data.curBigLevel][h][l];
        return val;
    }

    /**
     * One roll per hit: if the role's slot 5 holds skill 8, a roll under its value doubles damage;
     * otherwise skill 9 is rolled for four times damage. E.g. value 25 means rolls 0 to 24 crit.
     * The enemy is then slowed and flagged as hit.
     */
    private void atkEnemy(GameEnemy e) {
        // A crit multiplies this hit's damage only; attackHurt stays the bullet's base damage.
        int hurt = attackHurt;
        // 检测暴击等
        if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
            int v = Data.getSkillData(8, Data.skillLevel[8]);
            if (Util.getRandom(0, 99) < v) {
                hurt *= 2; // 2 倍
                isPa = true;
            } else {
                isPa = false;
            }
        } else {
            int v = Data.getSkillData(9, Data.skillLevel[9]);
            if (Util.getRandom(0, 99) < v) {
                hurt *= 4; // 4 倍
                isPa = true;
            } else {
                isPa = false;
            }
        }

        e.changeHp(-hurt);

        e.setMinSpeed();
        e.setHit(true);
    }

    /**
     * Unlike atkEnemy, the boss gets a crit roll only when slot 5 holds skill 8 or 9; for any
     * other skill no roll happens and isPa keeps its previous value.
     */
    private void atkBoss() {
        GameBoss e = GameLogic.getGameBoss();
        int hurt = attackHurt;
        // 检测暴击等
        if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
            int v = Data.getSkillData(8, Data.skillLevel[8]);
            if (Util.getRandom(0, 99) < v) {
                hurt *= 2; // 2 倍
                isPa = true;
            } else {
                isPa = false;
            }
        }

        if (Data.everyRoleSkill[Data.curRoleIndex][5] == 9) {
            int v = Data.getSkillData(9, Data.skillLevel[9]);
            if (Util.getRandom(0, 99) < v) {
                hurt *= 4; // 4 倍
                isPa = true;
            } else {
                isPa = false;
            }
        }

        e.changeHp(-hurt);
        e.setHit(true);

    }

    private void atkBullet(GameBullet e) {
        // Skill 8 doubles damage as with enemies; otherwise a skill 9 crit destroys the target
        // bullet outright.
        int hurt = attackHurt;
        // 检测暴击等
        if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
            int v = Data.getSkillData(8, Data.skillLevel[8]);
            if (Util.getRandom(0, 99) < v) {
                hurt *= 2; // 2 倍
                isPa = true;
            } else {
                isPa = false;
            }
        } else {
            int v = Data.getSkillData(9, Data.skillLevel[9]);
            if (Util.getRandom(0, 99) < v) {
                // A crit against a bullet sets this hit's damage to its remaining HP.
                hurt = e.getCurHp(); // 直接打掉全部血量
                isPa = true;
            } else {
                isPa = false;
            }
        }

        e.changeHp(-hurt);
    }

    /**
     * Tests the caller's box and movement against this bullet's recentred box and velocity,
     * returning CollisionTools' contact result or null; bullets not in flight can never be hit.
     */
    public int[] getHitPos(int tmpX, int tmpY, int tmpW, int tmpH, int moveX, int moveY) {
        if (curState != STATE_SHOOT) {
            return null;
        }
        hitX = (int) (curX - hitW / 2);
        hitY = (int) (curY - hitH / 2);

        int value[] = CollisionTools.isCrossCollision(tmpX, tmpY, tmpW, tmpH, moveX, moveY, hitX, hitY, hitW, hitH,
                speedX, speedY);
        return value;

    }

    public float getX() {
        return curX;
    }

    public float getY() {
        return curY;
    }

    public void setCurHp(int hp) {
        this.curHp = hp;
    }

    public int getCurHp() {
        return curHp;

    }

    public void setMaxHp(int hp) {
        this.maxHp = hp;
    }

    /**
     * Only enemy bullets take damage; reaching zero or below switches to boom once, since a bullet
     * already booming is left alone.
     */
    public void changeHp(int hp) {
        if (camp != CAMP_ROLE) {
            curHp += hp;
            if (curHp <= 0 && curState != STATE_BOOM) {
                setState(STATE_BOOM);
            }
        }
    }

    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    public void setHitW(int hitW) {
        this.hitW = hitW;
    }

    public void sethitH(int hitH) {
        this.hitH = hitH;
    }

    /**
     * Setting a non-zero pair makes an enemy bullet fly in two stages, switching to this velocity
     * at the point given by setTarPos.
     */
    public void setSpeed2(int speed2x, int speed2y) {
        this.speedX2 = speed2x;
        this.speedY2 = speed2y;
    }

    public void setTarPos(int x, int y) {
        this.tarX = x;
        this.tarY = y;
    }
}

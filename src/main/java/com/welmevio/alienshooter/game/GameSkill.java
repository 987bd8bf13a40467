/*
 * Runs up to three player skills at once, each stored as a skill id in a slot of skillIndex, with
 * -1 marking a free slot. skillStart takes the first free slot and sets that skill's timers,
 * damage and positions. logic, called once per tick, applies damage and ends the skill through
 * skillOver when its time or animation runs out. paint draws each active slot's effect and moves
 * its animation forward. Skill state lives in shared fields rather than per slot, so two slots
 * holding the same id share one timer and one set of positions, and loadRes must run before skills
 * start or paint because both read the loaded images.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

import java.util.Vector;

/**
 * Public queries such as isShield, isTimeStop, isDisplay and isSuperWeapon report whether skill 2,
 * 4, 5 or 1 currently fills a slot.
 */
public class GameSkill extends StandardElement {
    /**
     * Three slots, each holding a running skill id from 0 to 5, or -1 when free; the slot count
     * caps how many skills can run together.
     */
    public int[] skillIndex = {-1, -1, -1};
    /**
     * App-timer value taken when skill 1 started; logic ends the skill once more than
     * max_CJWQ_Time has passed since then.
     */
    private long cur_CJWQ_Time;
    private static final int max_CJWQ_Time = 6000;
    private int max_WD_Time = 6000;
    private long cur_WD_Time;
    private int count;
    private int absorbHp;
    private Image shield;
    private Cartoon shieldCt;
    private Image displayImg, timeStop;
    private int displaySpeed = 30, displayX;
    private Image boom1Img, boom2Img;
    private int boomNum;
    /**
     * One row per bomb: [0] and [1] are the current drawn x and y, and [2] and [3] are the landing
     * x and y; a bomb falls until its y reaches [3].
     */
    private int[][] boomPos;
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_BOOM = 1;
    private Cartoon[] boomCt;
    private int downSpeed = 40;
    private int intervalBoom = 5, boomW = 100, boomH = 80, boomAtk;
    private Image bolt1Img, bolt2Img;
    private static final int STATE_BOLT_1 = 0;
    private static final int STATE_BOLT_2 = 1;
    private int boltState;
    private int boltX1, boltY, boltX2;
    /**
     * Change in y applied on each paint while the bolt rises in STATE_BOLT_1, one entry per paint;
     * the seven entries sum to -110, so a bolt starting at y 500 stops at 390.
     */
    private int[] boltSpeed = {-15, -15, -20, -25, -30, 10, -15};
    private int curBoltFrame = 0;
    private Cartoon boltCt;
    private long cur_SD_Time;
    private int max_SD_Time = 3000;
    private int boltAtk, boltAtkR = 150;//伤害配置实际要随着等级变化而变化
    private long cur_DS_Time;
    private int max_DS_Time;
    private long cur_XX_Time;
    private int max_XX_Time;
    /**
     * Set from outside through setHit; while true, paint tints the shield yellow and logic counts
     * curChangeColorTime up to maxChangeColorTime before clearing it.
     */
    private boolean isHit;
    private int curChangeColorTime;
    private int maxChangeColorTime = 3;

    /**
     * Draws each occupied slot in slot order and moves its effect forward one frame, so animation
     * speed follows the paint rate, not the logic rate; skill 1 draws nothing here.
     */
    public void paint(GraphicsGL g) {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] != -1) {
                switch (skillIndex[i]) {
                case 0:
                    for (int j = 0; j < boomCt.length; j++) {
                        // A bomb falls downSpeed pixels per paint only while in ACTION_DOWN; once
                        // it switches to ACTION_BOOM it stays where it landed.
                        if (boomCt[j].getCurAction() == ACTION_DOWN) {
                            boomPos[j][1] += downSpeed;
                        }
                        boomCt[j].setPos(boomPos[j][0], boomPos[j][1]);
                        boomCt[j].draw(g);
                        // Bomb frames advance on every second paint, keyed to the shared
                        // MainGame.count.
                        if (MainGame.count % 2 == 0) {
                            boomCt[j].tick();
                        }
                        if (boomCt[j].getCurAction() == ACTION_BOOM) {
                        } else {
                            // Landing is checked after the draw, so a bomb is drawn once at its
                            // target before the explosion starts; with downSpeed 40, a bomb
                            // starting 320 above its target lands on the eighth paint.
                            if (boomPos[j][1] >= boomPos[j][3]) {
                                boomCt[j].setAction(ACTION_BOOM);
                            }
                        }
                    }
                    break;
                case 2:
                    // count only advances while the shield is painted and paces its frames, so
                    // shieldCt ticks on every fifth paint.
                    count++;
                    GameRole role = GameLogic.getGameRole();
                    // The shield is centred on the role's UI position, raised 60 pixels.
                    shieldCt.setPos(role.getUiX(),
                            role.getUiY() - 60);
                    if (isHit) {
                        shieldCt.setColorType(Cartoon.COLOR_YELLOW);
                    }
                    shieldCt.draw(g);
                    if (count % 5 == 0) {
                        shieldCt.tick();
                    }
                    break;
                case 3:
                    // The two side images are drawn 174 pixels either side of the bolt x, so with
                    // boltX1 and boltX2 at 400 they sit at 226 and 574.
                    int setX = 174;
                    switch (boltState) {
                    case STATE_BOLT_1:
                        g.drawImage(bolt1Img, boltX1 - setX, boltY,
                                    4112);
                        // The right copy goes through drawRegion over the whole image with
                        // transform argument 2, while the left copy uses plain drawImage.
                        g.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(),
                                     bolt1Img.getHeight(),
                                     2,
                                     boltX2 + setX, boltY,
                                     4112);
                        // Rising happens here in paint. After the last speed entry is applied, the
                        // state moves to STATE_BOLT_2, where boltY no longer changes.
                        boltY += boltSpeed[curBoltFrame];
                        curBoltFrame++;
                        if (curBoltFrame >= boltSpeed.length) {
                            setBoltState(STATE_BOLT_2);
                        }
                        break;
                    case STATE_BOLT_2:
                        g.drawImage(bolt1Img, boltX1 - setX, boltY,
                                4112);
                        g.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(),
                                     bolt1Img.getHeight(),
                                     2, boltX2 + setX, boltY,
                                     4112);
                        // In STATE_BOLT_2 the animated bolt cartoon is drawn 15 pixels above the
                        // side images at boltX1, and it ticks on every paint.
                        boltCt.setPos(boltX1, boltY - 15);
                        boltCt.setMirror(false);
                        boltCt.draw(g);
                        boltCt.tick();
                        break;
                    }
                    break;
                case 4:
                    // Tiles the time-stop image across an 800-pixel width; a 256-pixel-wide image
                    // gives 800/256+1 = 4 copies covering 1024 pixels.
                    int num = 800 / timeStop.getWidth() + 1;
                    for (int o = 0; o < num; o++) {
                        g.drawImage(timeStop, o * timeStop.getWidth(), 0,
                                4097);
                    }
                    break;
                case 5:
                    // The display strip moves right 30 pixels per paint, and copies are stacked
                    // down a 480-pixel height.
                    displayX += displaySpeed;
                    for (int o = 0; o < 480 / displayImg.getHeight() + 1; o++) {
                        g.drawImage(displayImg, displayX,
                                o * displayImg.getHeight(),
                                4352);
                    }

                    // Past 830 the strip wraps to -30 and the sound plays again; starting from
                    // -30, one sweep takes 29 paints.
                    if (displayX > displaySpeed + 800) {
                        displayX = -displaySpeed;
                        AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies each active skill's effects and checks its end condition once per call. For skills
     * 2, 4 and 5, the method returns right after skillOver, so later slots wait for the next call.
     */
    public void logic() {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] != -1) {
                switch (skillIndex[i]) {
                case 0:
                    for (int j = 0; j < boomCt.length; j++) {
                        // A bomb deals damage only when its boom animation has finished and it is
                        // still drawn; the block below then hides it, so each bomb hits once per
                        // cast.
                        if (boomCt[j].getCurAction() == ACTION_BOOM
                                && boomCt[j].isOver && boomCt[j].isDraw) {
                            Vector<GameEnemy> tmp_vGe = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
                            for (int z = 0; z < tmp_vGe.size(); z++) {
                                GameEnemy enemy = tmp_vGe.elementAt(z);
                                // The hit area is a boomW by boomH rectangle, 100 by 80, with its
                                // top edge at the bomb's y and centred on its x; each enemy hit is
                                // also slowed and flagged.
                                if (enemy.iskMoveHit(
                                        boomPos[j][0] - boomW / 2,
                                        boomPos[j][1],
                                        boomW, boomH, 0, 0)) {
                                    enemy.changeHp(-boomAtk);
                                    enemy.setMinSpeed();
                                    enemy.setHit(true);
                                }
                            }
                            // The boss is tested against the same rectangle for every bomb.
                            GameBoss boss = GameLogic.getGameBoss();
                            if (boss.iskMoveHit(
                                        boomPos[j][0] - boomW / 2,
                                        boomPos[j][1], boomW, boomH, 0, 0)) {
                                boss.changeHp(-boomAtk);
                                boss.setHit(true);
                            }
                        }

                        if (boomCt[j].getCurAction() == ACTION_BOOM
                                && boomCt[j].isOver && boomCt[j].isDraw) {
                            boomCt[j].setDraw(false);
                            // The skill ends when the last bomb finishes. That bomb starts 43
                            // drops above its target against 8 for the first, so it lands last.
                            if (j == boomCt.length - 1) {
                                skillOver(i);
                            }
                        }
                    }
                    break;
                case 1:
                    long tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
                    // Skill 1 runs for max_CJWQ_Time from its start, and skillOver undoes its gun
                    // change.
                    if (tmp_nTimer - cur_CJWQ_Time > max_CJWQ_Time) {
                        skillOver(i);
                    }
                    break;
                case 2:
                    tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
                    // The shield expires by time unless the guide reports isWuXianWuDi;
                    // addAbsorbHp can also end it earlier.
                    if (tmp_nTimer - cur_WD_Time > max_WD_Time
                            && !GameGuide.getGameGuide().isWuXianWuDi()) {
                        skillOver(i);
                        return;
                    }
                    // The counter is not reset by a new setHit(true), so the yellow tint clears
                    // about four logic calls after the first hit.
                    if (isHit) {
                        curChangeColorTime++;
                        if (curChangeColorTime > maxChangeColorTime) {
                            curChangeColorTime = 0;
                            shieldCt.setColorType(Cartoon.COLOR_NONE);
                            setHit(false);
                        }
                    }
                    break;
                case 3:
                    switch (boltState) {
                    // The bolt deals no damage while it is still rising.
                    case STATE_BOLT_1:

                        break;
                    case STATE_BOLT_2:
                        tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
                        // cur_SD_Time is stamped at start, so max_SD_Time includes the rise. No
                        // return follows skillOver, so the bolt still deals damage on the call
                        // that ends it.
                        if (tmp_nTimer - cur_SD_Time > max_SD_Time) {
                            skillOver(i);
                        }
                        Vector<GameEnemy> tmp_vGe = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
                        for (int z = 0; z < tmp_vGe.size(); z++) {
                            GameEnemy enemy = tmp_vGe.elementAt(z);
                            // Every enemy within boltAtkR, as tested by isBoltHit, takes boltAtk
                            // on every logic call in this state, not only once.
                            if (enemy.isBoltHit(boltAtkR)) {
                                enemy.changeHp(-boltAtk);
                                enemy.setMinSpeed();
                                enemy.setHit(true);
                            }
                        }
                        Vector<GameBullet> tmp_vB = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
                        for (int z = 0; z < tmp_vB.size(); z++) {
                            GameBullet bullet = tmp_vB.elementAt(z);
                            // Only bullets outside the role's camp are damaged by the bolt.
                            if (bullet.camp != GameBullet.CAMP_ROLE) {
                                if (bullet.isBoltHit(boltAtkR)) {
                                    bullet.changeHp(-boltAtk);
                                }
                            }
                        }
                        break;
                    }
                    break;
                case 4:
                    tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
                    // Time stop lasts max_DS_Time, which skillStart sets from the level.
                    if (tmp_nTimer - cur_DS_Time > max_DS_Time) {
                        skillOver(i);
                        return;
                    }
                    break;
                case 5:
                    tmp_nTimer = MainActivity.getScrMgr().getAppTimer();
                    if (tmp_nTimer - cur_XX_Time > max_XX_Time) {
                        skillOver(i);
                        return;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only records the state; both cases are empty, so entering a state runs no extra setup.
     */
    private void setBoltState(int state) {
        boltState = state;
        switch (boltState) {
        case STATE_BOLT_1:
            break;
        case STATE_BOLT_2:
            break;
        }
    }

    //-----------------------------------Resource Management Implement-----------------------------------
    @Override
    public void initAll() {
        // With GL support, the screen manager is handed this element with code 16; otherwise the
        // images load right away through loadRes.
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this,
                                                16);
        } else {
            loadRes();
        }
    }

    @Override
    public void destroyAll() {
        // Mirrors initAll: with GL support the screen manager gets code 256; otherwise releaseRes
        // runs directly.
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this,
                                                256);
        } else {
            releaseRes();
        }
    }

    @Override
    public void resetAll() {

    }

    @Override
    public void loadRes() {
        // The shield cartoon is built from one image with frame count 2. The bolt cartoon uses
        // Bolt2 with frame count 3, while Bolt1 is drawn directly in paint.
        shield = GlTools.createImage("MainGame/Skill/Shield.png");
        Image[] shieldImgs = {
                shield};
        int[] shieldFrameNums = {
                2};
        shieldCt = new Cartoon(shieldImgs, shieldFrameNums);
        shieldCt.setAction(0);

        displayImg = GlTools.createImage("MainGame/Skill/Display.png");
        timeStop = GlTools.createImage("MainGame/Skill/TimeStop.png");

        // The bomb images are only gathered into cartoons when skill 0 starts.
        boom1Img = GlTools.createImage("MainGame/Skill/Boom1.png");
        boom2Img = GlTools.createImage("MainGame/Skill/Boom2.png");

        bolt1Img = GlTools.createImage("MainGame/Skill/Bolt1.png");
        bolt2Img = GlTools.createImage("MainGame/Skill/Bolt2.png");
        Image[] boltImgs = {
                bolt2Img};
        int[] boltFrameNums = {
                3};
        boltCt = new Cartoon(boltImgs, boltFrameNums);
        boltCt.setAction(0);
    }

    @Override
    public void releaseRes() {
        // Destroys and nulls the images and the shield cartoon. paint and skillStart read these
        // fields, so loadRes must run again before a skill is used.
        shield.destroy();
        shield = null;

        shieldCt.destroy();
        shieldCt = null;

        displayImg.destroy();
        displayImg = null;

        timeStop.destroy();
        timeStop = null;

        boom1Img.destroy();
        boom1Img = null;

        boom2Img.destroy();
        boom2Img = null;

        bolt1Img.destroy();
        bolt1Img = null;

        bolt2Img.destroy();
        bolt2Img = null;
    }

    //-----------------------------------Inner method implement-----------------------------------
    public void skillStart(int index, int level) {
        // Takes the first free slot and sets up the skill there at the given level. If all three
        // slots are taken the call does nothing, and the same id may fill more than one slot.
        int i = 0;
        while (i < skillIndex.length) {
            if (skillIndex[i] == -1) {
                skillIndex[i] = index;
                switch (skillIndex[i]) {
                case 0:
                    boomNum = 36;
                    int x = 0, y = 40, w = 100, h = 110;
                    //按4行9列排列,w、h为单个爆炸范围
                    boomAtk = Data.getSkillData(0, level);

                    Image[] boomImgs = {
                            boom1Img, boom2Img};
                    int[] boomFrameNums = {
                            2, 8};

                    // The cartoons are created once and reused on later casts, given the bomb
                    // images loaded now. boomNum must not grow after the first cast, or boomPos
                    // and boomCt would differ in length.
                    if (boomCt == null) {
                        boomCt = new Cartoon[boomNum];

                        for (int j = 0; j < boomCt.length; j++) {
                            boomCt[j] = new Cartoon(boomImgs, boomFrameNums);
                            boomCt[j].setAction(ACTION_DOWN);
                            boomCt[j].setDraw(true);
                        }
                    } else {
                        for (int j = 0; j < boomCt.length; j++) {
                            boomCt[j].setData(boomImgs, boomFrameNums);
                            boomCt[j].setAction(ACTION_DOWN);
                            boomCt[j].setDraw(true);
                        }
                    }

                    boomPos = new int[boomNum][4];
                    for (int j = 0; j < boomPos.length; j++) {
                        // Bomb j lands at column j/4 and row j%4: j = 5 gives x 100 and y 150, and
                        // j = 35 gives x 800 and y 370.
                        boomPos[j][2] = j / 4 * w + x;
                        //第n列
                        boomPos[j][3] = j % 4 * h + y;
                        //第m行
                        boomPos[j][0] = boomPos[j][2];
                        // Each bomb starts (j+8) drops of downSpeed above its target, so bomb 0
                        // starts 320 above and lands after 8 paints, and each later bomb lands one
                        // paint after the one before it.
                        boomPos[j][1] = boomPos[j][3] - downSpeed * (j * 1 + 8);
                    }
                    AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
                    break;
                case 1:
                    cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
                    // Skill 1 switches the role to the last gun in Data.GUN_DATA until skillOver
                    // restores the old gun.
                    GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 1);
                    break;
                case 2:
                    cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
                    // absorbHp is the shield's pool, drained through addAbsorbHp.
                    absorbHp = Data.getSkillData(2, level);
                    AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
                    break;
                case 3:
                    // The bolt rises from y 500 at x 400, starting at the first speed entry.
                    boltX1 = 400;
                    boltX2 = 400;
                    boltY = 500;
                    curBoltFrame = 0;
                    setBoltState(STATE_BOLT_1);
                    cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
                    boltAtk = Data.getSkillData(3,
                                                level);
                    AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
                    break;
                case 4:
                    cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
                    // Duration grows by 500 per level above 1: level 1 gives 3000 and level 3
                    // gives 4000.
                    max_DS_Time = (level - 1) * 500 + 3000;
                    break;
                case 5:
                    displayX = -displaySpeed;
                    cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
                    // Duration grows by 1000 per level above 1: level 1 gives 2000 and level 3
                    // gives 4000.
                    max_XX_Time = (level - 1) * 1000 + 2000;
                    AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
                    break;
                }
                break;
            }
            i++;
        }
    }

    public void skillStart(int index) {
        // Same setup as the level overload, except that each skill reads its level from
        // Data.skillLevel at its own id.
        int i = 0;
        while (i < skillIndex.length) {
            if (skillIndex[i] == -1) {
                skillIndex[i] = index;
                switch (skillIndex[i]) {
                case 0:
                    boomNum = 36;
                    int x = 0, y = 40, w = 100, h = 110;
                    //按4行9列排列,w、h为单个爆炸范围
                    boomAtk = Data.getSkillData(0,
                            Data.skillLevel[0]);

                    Image[] boomImgs = {
                            boom1Img, boom2Img};
                    int[] boomFrameNums = {
                            2, 8};

                    if (boomCt == null) {
                        boomCt = new Cartoon[boomNum];

                        for (int j = 0; j < boomCt.length; j++) {
                            boomCt[j] = new Cartoon(boomImgs, boomFrameNums);
                            boomCt[j].setAction(ACTION_DOWN);
                            boomCt[j].setDraw(true);
                        }
                    } else {
                        for (int j = 0; j < boomCt.length; j++) {
                            boomCt[j].setData(boomImgs, boomFrameNums);
                            boomCt[j].setAction(ACTION_DOWN);
                            boomCt[j].setDraw(true);
                        }
                    }

                    boomPos = new int[boomNum][4];
                    for (int j = 0; j < boomPos.length; j++) {
                        boomPos[j][2] = j / 4 * w + x;
                        //第n列
                        boomPos[j][3] = j % 4 * h + y;
                        //第m行
                        boomPos[j][0] = boomPos[j][2];
                        boomPos[j][1] = boomPos[j][3] - downSpeed * (j * 1 + 8);
                    }
                    AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
                    break;
                case 1:
                    cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
                    GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 1);
                    break;
                case 2:
                    cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
                    absorbHp = Data.getSkillData(2,
                                                 Data.skillLevel[
                                                         2]);

                    AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
                    break;
                case 3:
                    boltX1 = 400;
                    boltX2 = 400;
                    boltY = 500;
                    curBoltFrame = 0;
                    setBoltState(STATE_BOLT_1);
                    cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
                    boltAtk = Data.getSkillData(3,
                                                Data.skillLevel[
                                                        3]);
                    AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
                    break;
                case 4:
                    cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
                    int DS_level = Data.skillLevel[4];
                    // Same 500-per-level rule as the other overload, with the level taken from
                    // Data.skillLevel[4].
                    max_DS_Time = (DS_level - 1) * 500 + 3000;
                    break;
                case 5:
                    displayX = -displaySpeed;
                    cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
                    int XX_level = Data.skillLevel[5];
                    max_XX_Time = (XX_level - 1) * 1000 + 2000;
                    AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
                    break;
                }
                break;
            }
            i++;
        }
    }

    /**
     * Only skill 1 has undo work: it puts back the gun the role reports as old. Every other id
     * just frees the slot.
     */
    private void skillOver(int i) {
        switch (skillIndex[i]) {
        case 1:
            GameRole role = GameLogic.getGameRole();
            role.changeGun2(role.getOldGunId());
            break;
        }
        skillIndex[i] = -1;
    }

    /**
     * Reports true as soon as any slot holds skill 2.
     */
    public boolean isShield() {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the amount to the shield pool, where negative values drain it; for example, a pool of
     * 50 given -80 becomes -30, which ends the first shield slot. During the guide's boss stage
     * the slot is not ended here, though the pool stays at zero or below.
     */
    public void addAbsorbHp(int addAbsorbHp) {
        absorbHp += addAbsorbHp;

        if (absorbHp <= 0) {
            for (int i = 0; i < skillIndex.length; i++) {
                if (skillIndex[i] == 2){
                    if (!GameGuide.getGameGuide().isGuideBoss()) {
                        skillOver(i);
                    }
                    return;
                }
            }
        }
    }

    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    public boolean isDisplay() {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] == 5) {
                return true;
            }
        }
        return false;
    }

    public boolean isTimeStop() {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] == 4) {
                return true;
            }
        }
        return false;
    }

    public boolean isSuperWeapon() {
        for (int i = 0; i < skillIndex.length; i++) {
            if (skillIndex[i] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * This ends the slot running skill 1, when the role's first skill id is 1 and the UI reports
     * that skill as in use.
     */
    public void checkSkillOver() {
        if (Data.getCurRoleSkillIndex()[0]
                == 1
                && GameLogic.getGameUi().isSkillUseing(
                Data.getCurRoleSkillIndex()[0])) {
            // Ends every slot holding skill 1, and each one restores the old gun through
            // skillOver.
            for (int i = 0; i < skillIndex.length; i++) {
                if (skillIndex[i] == 1) {
                    skillOver(i);
                }
            }
        }
    }
}

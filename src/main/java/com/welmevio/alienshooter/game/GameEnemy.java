/*
 * Runs one pooled enemy through its whole life: spawn, walking a grid path to a point near the
 * player, attacking, optionally vanishing and reappearing, then dying and fading out. resetAll
 * re-rolls the enemy type, stats, colour variant, target point and A* path, and builds the enemyCt
 * cartoon that every other method draws or ticks, so it must run before paint, logic, setDir or
 * setState. setLand, setLandPos and setBirthPos must come before resetAll, because it reads the
 * start cell from them. logic advances state once per frame and paint draws according to the same
 * curState. Once the corpse has faded, the enemy moves itself from the logic list to the standby
 * list for reuse.
 */
package com.welmevio.alienshooter.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.AStar;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.MathFP;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.CollisionTools;
import com.welmevio.alienshooter.tools.MathTools;

import java.util.Vector;

/**
 * Instances are reused rather than rebuilt, so every per-life field has to be reassigned in
 * resetAll or in the state transitions.
 */
public class GameEnemy extends StandardElement
{
	//动作的状态
	public static final int STATE_MOVE = 0;		//移动
    public static final int STATE_ATK = 1;		//攻击
    public static final int STATE_DIE = 2;		//死亡	
    public static final int STATE_DISAPPEAR = 3; //消失
    public static final int STATE_APPEAR = 4;//出现
    //动画！
    private static final int ACTION_LEFT_MOVE = 0;		//向左移动
    /**
     * Action indices select rows of enemyCt; there is no right or up row, and right-facing frames
     * are the left rows drawn mirrored.
     */
    private static final int ACTION_DOWN_MOVE = 1;		//向下移动
    private static final int ACTION_LEFT_ATK = 2;		//左攻击
    private static final int ACTION_DOWN_ATK = 3;		//向下攻击
    private static final int ACTION_DIE	= 4;			//死亡动画
    //移动的方向
    private static final int DIR_UP = 1;				//向上
    /**
     * DIR_UP has no move or attack action: setDir and setState only log and keep whatever action
     * was set before.
     */
    private static final int DIR_DOWN = 2;				//向下
    private static final int DIR_LEFT = 3;				//向左
    private static final int DIR_RIGHT = 4;				//向右
    
	//逻辑用参数
	private long curAtkTime;		//攻击过的时间间隔！
	/**
	 * Minimum milliseconds between two hits, taken from ENEMY_DATA column 4 and compared against
	 * the app timer.
	 */
	private int maxAtkTime;
	/**
	 * curDisappearTime is stamped on entering STATE_DISAPPEAR, and the enemy reappears once the
	 * app timer is more than 2000 ms past it.
	 */
	private long curDisappearTime; private int maxDisappearTime = 2000;//隐身时间
	/**
	 * The move and attack animation ticks once every everyFrameNum logic frames; it is used as a
	 * modulus, so it must not be zero.
	 */
	private int everyFrameNum;
	/**
	 * Frame counter for the tick cadence, wrapped back to 0 once it passes 99999999 so it cannot
	 * overflow.
	 */
	private int sumFrameNum;
	private int curRow,curCol;		//当前的行，列
	/**
	 * Vertical offset between curY and the drawn sprite; added when drawing, subtracted in
	 * getBottomY and isBoltHit.
	 */
	private int shadowH;			//脚底影
	private int curX,curY;			//屏幕上的坐标
	/**
	 * Pixel target picked on an arc around the player in resetAll; the enemy stops and attacks
	 * here.
	 */
	private int tarX,tarY;			//目标屏幕坐标
	private int tarRow,tarCol;		//目标移动点
	private int lastDir;			//目标移动到目标点之后的方向
	private int landCol,landRow;	//登陆的行，列
	private int dir;				//方向
	/**
	 * Hit box top-left and size; the corner is recomputed from curX and curY on every collision
	 * query and in death drawing.
	 */
	private int hitX,hitY,hitW,hitH;		//碰撞点
	private int enemyH;
	/**
	 * speed is pixels per logic frame; speedX and speedY are its signed split per axis and are
	 * passed to collision as this enemy's motion.
	 */
	private int speed,speedX,speedY;								//游戏逻辑的速度
	/**
	 * minSpeed is the slowed speed, 1 pixel per frame.
	 */
	private int minSpeed;	//可能受到冰冻的速度
	/**
	 * midSpeed is the speed after colour scaling, restored when a slowdown ends.
	 */
	private int midSpeed;
	private int hp,maxHp;					//游戏逻辑的血数
	private int atk;							//游戏逻辑的攻击数
	private int def;
	private boolean isLand;					//是否是空降角色 默认为false
	private int enemyType;					//敌人类型
	/**
	 * False while hidden: paint draws at one third alpha. Only attack and appearing set it back to
	 * true.
	 */
	private boolean isEsse = true;					// 是否为实物
	/**
	 * isCanHide allows one vanish on the next surviving hit; isDisappearIng is true while the
	 * vanish animation plays.
	 */
	private boolean isCanHide = false, isDisappearIng;// 是否可以隐身  , 是否正在隐身
	/**
	 * 0 normal, 1 red, 2 green, 3 blue, 4 yellow; chosen in resetAll and mapped to a tint in
	 * paint.
	 */
	private int colorType;
	/**
	 * Per-wave percentage chances for each colour variant.
	 */
	private int randomRed, randomGreen,randomBlue,randomYellow;
	/**
	 * Set by damage sources; paint tints red and shows the hp bar until logic clears it.
	 */
	private boolean isHit;
	private int curChangeColorTime;
	private int rewardMoney;

	/**
	 * Public so other enemies and callers can test it.
	 */
	public int curState = STATE_MOVE;						// 当前动作状态
	private Cartoon enemyCt;
	private Cartoon appearCt;
	private Cartoon disappearCt;
	/**
	 * Alpha of the fading corpse; counts down from 255.
	 */
	private int curDieAlpha = 255;
	private int bloodTime;
	private int everyAddAlpha = 17;

	// 基础数据
	private int maxLessenSpeedTime =4;
	private int maxChangeColorTime =4;
	/**
	 * Counts frames spent at minSpeed; when it exceeds maxLessenSpeedTime (4), that is on the
	 * fifth frame, midSpeed is restored.
	 */
	private int curLessenSpeedTime;	// 冰冻时间

	/*********** 分裂怪物数据 ************/
	private int splitNum;
	/**
	 * Twelve blood particles, each holding eight floats indexed by the SPLIT_ constants.
	 */
	private float[][] splitData = new float[12][8];
	/**
	 * Frames of free flight before the bounce phase starts.
	 */
	private int maxSplitFrame = 15;
	private int curSplitFrame;
	private int maxJumpFrame = 8;
	private int curJumpFrame;
	/**
	 * A random image per particle, picked again at each split.
	 */
	private Image[] splitImg = new Image[12];
	private boolean isSplit ;	// 是否启动分裂
	private int curSplitDelay;	//分裂时候的延迟
	/**
	 * Fade-out frames after flight; drawSplit lowers alpha by 9 per delay frame.
	 */
	private int maxSplitDelay = 25;  // 分裂飞行时间

	public static final int splitPos[][][] = {
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}}
	};

	private static final int SPLIT_X   = 0;
	private static final int SPLIT_Y   = 1;
	private static final int SPLIT_SPEEDX = 2;
	private static final int SPLIT_SPEEDY = 3;
	private static final int SPLIT_ANGLE = 4; // 旋转角度
	private static final int SPLIT_X_A = 5;
	private static final int SPLIT_TIME = 6;
	private static final int SPLIT_ANGLE_SPEED = 7;
	private static final int angleSpeed = 90 /10;	 // 转速度  = 90/ 10
	/**************end ***************/
	
	/************** A* **************/
	public static AStar aStar = new AStar();		
	/**
	 * Remaining path as [col, row] nodes; the head is the next cell to reach. aStar is static, so
	 * every enemy shares one path finder.
	 */
	private int[][] path = null;	//A*需要的数据
	
	/**
	 * initAll is empty; all real setup happens in resetAll.
	 */
	public GameEnemy()
	{
		initAll();
	}

	@Override
	public void initAll()  {}

	@Override
	public void destroyAll()  {}
	
	@Override
	public void resetAll()
	{
		// Clears flash, fade and hide flags left over from the previous life before the type is
		// re-rolled.
		isHit = false;
		curDieAlpha = 255;
		enemyType=GameLogic.getGameControl().getRandomEnemyType();
		isDisappearIng = false;
		isCanHide = false;    // 默认不能隐身

		//供玩家隐身的识别工具，可以开技能让敌兵实察！
		if(enemyType == 0 || enemyType == 15){
			Image[] cImg = {MainGame.appearImg};
			if(appearCt == null)
			{
				cImg[0] = MainGame.appearImg;
				int[] frameNum = {6};
				appearCt = new Cartoon(cImg,frameNum);
			}

			Image[] cImg1 = {MainGame.disappearImg};
			if(disappearCt == null)
			{
				cImg1[0] = MainGame.disappearImg;
				int[] frameNum1  = {6};
				disappearCt = new Cartoon(cImg1,frameNum1);
			}
			isCanHide = true;    // 可以隐身
			appearCt.setAnchor(1048592);
			disappearCt.setAnchor(1048592);
			appearCt.setAction(0);
			disappearCt.setAction(0);
		}

		// Each image code picks a sprite sheet by range: 0–99 sheet 0, 100–199 sheet 1, 200–299
		// sheet 2, 300 and up sheet 3. For example, code 215 uses sheet 2, and a negative code
		// leaves that slot null.
		int[] imgIndex = Data.ENEMY_RES_DATA[enemyType][0];
		int[] frameNums = Data.ENEMY_RES_DATA[enemyType][1];
		Image[] imgs = new Image[5];
		for(int i = 0 ; i < imgIndex.length ; i++){
			if(imgIndex[i] >= 300){
				imgs[i] = MainGame.enemyImg[enemyType][3];
			}
			else if(imgIndex[i] >= 200){
				imgs[i] = MainGame.enemyImg[enemyType][2];
			}
			else if(imgIndex[i] >= 100){
				imgs[i] = MainGame.enemyImg[enemyType][1];
			}
			else if(imgIndex[i] >= 0){
				imgs[i] = MainGame.enemyImg[enemyType][0];
			}
		}

		//设置死亡动画
		int randomDieIndex = MathTools.getRandom(0, MainGame.enemyBoomImg.length-2);
		if(enemyType == 1 || enemyType == 16){
			randomDieIndex = MainGame.enemyBoomImg.length-1;
		}
		imgs[4] = MainGame.enemyBoomImg[randomDieIndex];

		// Slot 4 is the die action, so it takes the frame count of the chosen explosion.
		int[] actionFrameNums = new int[5];
		for(int i = 0 ; i < frameNums.length ; i++){
			actionFrameNums[i] = frameNums[i];
		}

		actionFrameNums[4] = Data.ENEMY_DIE_FRAME[randomDieIndex];


		// The cartoon is reused across lives; setData swaps in this life's images and frame
		// counts.
		if(enemyCt == null){
			enemyCt = new Cartoon(imgs,actionFrameNums);
		}else{
			enemyCt.setData(imgs,actionFrameNums);
		}

		enemyCt.setColorType(Cartoon.COLOR_NONE);
		enemyCt.setAlpha(255);
		enemyCt.setAnchor(1048592);
		if(imgs[0] == null)
		{
			System.out.println("img[o] = null enemyType = " + enemyType);
			enemyH = imgs[0].getHeight();
		}
		else
			enemyH = 80;
		enemyH = imgs[0].getHeight();

		int level = GameLogic.getGameControl().getLevel();
		// Landing enemies start at their landing cell; others start at the cell given by
		// setBirthPos.
		if(isLand){
			curRow =landRow;
			curCol=landCol;
		}

		curX=GameMap.getX(curCol);			
		curY=GameMap.getY(curRow);		
		GameRole role = GameLogic.getGameRole();

		// The angle, 35 to 145 degrees, is turned into MathFP units by angle*25736/360, and the
		// MathFP results are divided by 4096. For example, 90 gives 6434, so the point sits
		// straight above (role X, role Y+70) at radius role_Enemy_R.
		int angle = MathTools.getRandom(35,145);
		tarX=role.getX()+GameRole.role_Enemy_R*MathFP.cos(angle*25736/360)/4096; 		//围绕主角随机取一个目标点
		tarY=role.getY()+70-MathFP.sin(angle*25736/360)*GameRole.role_Enemy_R/4096;
		// The grid cell containing the target pixel is the A* goal.
		tarRow=tarY/GameMap.blockH;
		tarCol=tarX/GameMap.blockW;

		// Target left of the player's right edge (35–49 degrees, cos positive so right of the
		// player) faces left, 131–145 faces right, and everything else faces down, so the attack
		// points toward the player.
		if(angle<50&&angle>=0){
			lastDir = DIR_LEFT;
		}
		else if(angle>130&&angle<=180){
			lastDir = DIR_RIGHT;
			
		}
		else {
			lastDir = DIR_DOWN;
		}
		// ENEMY_DATA columns: 0 speed, 1 hp, 2 atk, 3 def, 4 attack interval, 5 and 6 hit size, 7
		// reward, 8 tick cadence, 9 shadow offset, 10 death scale.
		speed = Data.ENEMY_DATA[enemyType][0];
		minSpeed = 1;
		hp = Data.ENEMY_DATA[enemyType][1];
		atk = Data.ENEMY_DATA[enemyType][2];

		// Difficulty 0 uses the general hp and reward multipliers for the current big level; any
		// other value uses the hell ones.
		if(Data.curDifficulty == 0){
			hp = (int)(hp * Data.generalAddHpRatio[Data.curBigLevel]);
			rewardMoney = (int)(Data.ENEMY_DATA[enemyType][7]*Data.generalRewardRatio[Data.curBigLevel]);
		}else{
			hp= (int)(hp * Data.hellAddHpRatio[Data.curBigLevel]);
			rewardMoney = (int)(Data.ENEMY_DATA[enemyType][7]*Data.hellRewardRatio[Data.curBigLevel]);
		}
		
		def = Data.ENEMY_DATA[enemyType][3];
		maxAtkTime = Data.ENEMY_DATA[enemyType][4];
		everyFrameNum = Data.ENEMY_DATA[enemyType][8];
		shadowH = Data.ENEMY_DATA[enemyType][9];
		// Both calls touch enemyCt, so they must follow its creation above. setDir also fills
		// speedX and speedY from the base speed.
		setDir(DIR_DOWN);
		setState(STATE_MOVE);
		hitW = Data.ENEMY_DATA[enemyType][5];
		hitH = Data.ENEMY_DATA[enemyType][6];

		// The last argument picks the A* mode: 0 when facing vertically, 1 otherwise.
		if(dir==DIR_UP||dir==DIR_DOWN){
			path=aStar.findPath(curCol,curRow, tarCol, tarRow, 0);
		}
		else {
			path=aStar.findPath(curCol, curRow, tarCol, tarRow, 1);
		}

		int wave = GameLogic.getGameControl().getCurLevelCurWave();

		// Wave columns 3 to 6 are the red, green, blue and yellow percentages for this level and
		// wave.
		randomRed = Data.allLevelEnemyData[level][wave][3];
		randomGreen = Data.allLevelEnemyData[level][wave][4];
		randomYellow = Data.allLevelEnemyData[level][wave][6];
		randomBlue = Data.allLevelEnemyData[level][wave][5];

		// The bands are tested in the order red, blue, green, yellow. For example, red 10, blue 5,
		// green 20 and yellow 5 give rolls 0–9 red, 10–14 blue, 15–34 green, 35–39 yellow, and
		// 40–99 normal.
		int randomColorNum = MathTools.getRandom(0, 99);
		if(randomColorNum < randomRed){
			colorType = 1;
			// Integer scaling truncates: a speed of 3 becomes 3*150/100 = 4.
			speed=speed*150/100;
			hp = hp*150/100;
			atk= atk*150/100;
			rewardMoney = rewardMoney * 11/10;
		}else if(randomColorNum < randomRed+randomBlue){
			speed = speed*70/100;
			colorType = 3;
			hp = 2*hp;
			atk= atk*120/100;
			rewardMoney = rewardMoney * 6/5;
		}else if(randomColorNum < randomRed+randomBlue+randomGreen){
			colorType = 2;
			hp = hp * 70/100;
			atk = atk * 100/100;
		}else if(randomColorNum < randomRed+randomBlue+randomGreen+randomYellow){
			colorType = 4;
			speed=speed*120/100;
			hp=hp*200/100;
			atk =atk*150/100;
			rewardMoney = rewardMoney * 3/2;
		}else{
			colorType = 0;
		}

		// Clamped to 1 so truncation, for example blue's 70% of a speed of 1, cannot leave the
		// enemy unable to move.
		if(speed< 1){
			speed = 1;
		}
		midSpeed = speed;
		// All hp is cut to 60% after the variant multipliers, and maxHp is taken afterwards so the
		// hp bar starts full; 100 becomes 60.
		hp = hp * 6/10;
		maxHp = hp;
	}
	
	@Override
	public void loadRes()
	{
	
	}
	@Override
	public void releaseRes()
	{
		// Drops the cartoons and path; resetAll must run again before the enemy is drawn.
		if(enemyCt!=null){
			enemyCt=null;
		}
		
		if(appearCt!=null){
			appearCt=null;
		}
		if(disappearCt!=null){
			disappearCt = null;
		}

		if(path!=null){
			for(int i=0;i<path.length;i++){
				path[i]=null;
			}
			path=null;
		}
		
	}
	
	
	public void paint(GraphicsGL g)
	{
		switch(curState)
		{
			case STATE_MOVE:
			case STATE_ATK:
			case STATE_DIE:
			case STATE_DISAPPEAR:
				// All visible states draw the body offset by shadowH below curY.
				enemyCt.setPos(curX, curY+shadowH);
				// Tint priority: dying has no tint, then the red hit flash, then the variant
				// colour.
				if(curState == STATE_DIE){
					enemyCt.setColorType(Cartoon.COLOR_NONE);
				}else if(isHit){
					enemyCt.setColorType(Cartoon.COLOR_RED);
				}else{
					switch (colorType)
					{
						case 0:
							enemyCt.setColorType(Cartoon.COLOR_NONE);
							break;
						case 1:
							enemyCt.setColorType(Cartoon.COLOR_RED2);
							break;
						case 2:
							enemyCt.setColorType(Cartoon.COLOR_GREEN);
							break;
						case 3:
							enemyCt.setColorType(Cartoon.COLOR_BLUE);
							break;
						case 4:
							enemyCt.setColorType(Cartoon.COLOR_YELLOW);
							break;
						default:
							break;
					}
				}

				// While the death animation runs it is centred on the hit box and scaled by the
				// per-type death scale.
				if(curState == STATE_DIE && enemyCt.isOver == false){
					hitX = curX - hitW / 2;
					hitY = curY - (enemyH - hitH) / 2 - hitH;
					enemyCt.setPos(curX, hitY + hitH / 2);
					enemyCt.setScale(Data.ENEMY_DATA[enemyType][10]);
					enemyCt.draw(g);

				}else{
					if(curState != STATE_DIE){
						if(isEsse){
							enemyCt.setAlpha(255);
						}else{
							enemyCt.setAlpha(255*1/3);
						}
						enemyCt.draw(g);
					}else if(curState == STATE_DIE && enemyCt.isOver == true){
						hitX = curX - hitW / 2;
						hitY = curY - (enemyH - hitH) / 2 - hitH;
						enemyCt.setPos(curX, hitY + hitH / 2);
						enemyCt.setScale(Data.ENEMY_DATA[enemyType][10]);
						enemyCt.setCurFrameNum(enemyCt.getMaxCurFrameNum()-1);
						enemyCt.setAlpha(curDieAlpha);
						enemyCt.draw(g);
						g.setAlpha(255);
					}
				}

				// The vanish overlay advances on every second paint, gated on the global
				// MainGame.count.
				if(curState == STATE_DISAPPEAR && isDisappearIng == true){
					if(disappearCt != null){
						disappearCt.setPos(curX, curY);
						disappearCt.draw(g);

						if(MainGame.count%2 == 0) {
                            disappearCt.tick();
                        }
					}
				}

				if(isHit){
					drawHp(g);
				}
				
				// Blood particles advance per paint call, not per logic frame, and keep running
				// while the enemy is dying.
				drawSplit(g);
				tickSplit();
				break;
			// The appear overlay alone is drawn; logic returns to STATE_MOVE when it finishes.
			case STATE_APPEAR:
				appearCt.setPos(curX, curY);
				appearCt.draw(g);
				
				if(MainGame.count%2 == 0) {
                    appearCt.tick();
                }
				break;
		}
	}
	
	/**
	 * STATE_APPEAR does not advance sumFrameNum, so the tick cadence pauses while appearing.
	 */
	public void logic(){
		switch(curState)
		{
			case STATE_MOVE:
			case STATE_ATK:
			case STATE_DIE:
			case STATE_DISAPPEAR:
				sumFrameNum++;
				if(sumFrameNum>99999999){
					sumFrameNum=0;
				}
				break;
		}	
		// The death animation ticks on every second frame even under time stop; other states tick
		// every everyFrameNum frames and freeze during time stop.
		if(curState == STATE_DIE)
		{
			if(sumFrameNum%2==0)
			{
				enemyCt.tick();
			}
		}else
		{
			if(sumFrameNum%everyFrameNum==0 && !GameLogic.getGameSkill().isTimeStop()){
				enemyCt.tick();
			}
		}
		
		switch(curState)
		{
		case STATE_MOVE:
		case STATE_DISAPPEAR:

			// While the display skill is active the speed is pinned to minSpeed every frame, and
			// the restore counter below stays idle.
			if(GameLogic.getGameSkill().isDisplay()){
				speed = minSpeed;
			}

			// This also ends slowdowns from setMinSpeed, for example a blast: after more than four
			// frames at minSpeed, the original speed returns.
			if(speed == minSpeed && !GameLogic.getGameSkill().isDisplay() ){
				curLessenSpeedTime++;
				if(curLessenSpeedTime > maxLessenSpeedTime){
					curLessenSpeedTime = 0;
					setMidSpeed();
				}
			}
			
			// The red flash lasts until the counter exceeds maxChangeColorTime, that is five
			// frames.
			if(isHit){
				curChangeColorTime++;
				if(curChangeColorTime > maxChangeColorTime){
					curChangeColorTime = 0;
					enemyCt.setColorType(Cartoon.COLOR_NONE);
					setHit(false);
				}
			}
			
			// Time stop freezes movement and the hide timer.
			if(!GameLogic.getGameSkill().isTimeStop()){
				logicMove();

				if(curState == STATE_DISAPPEAR){
					// Display or time stop immediately forces a hidden enemy back to solid and
					// moving.
					if( GameLogic.getGameSkill().isDisplay() || GameLogic.getGameSkill().isTimeStop()){
						isEsse = true;
						this.setState(STATE_MOVE);
					}else{
						// After the vanish animation ends the enemy stays translucent until it
						// reappears.
						if(isDisappearIng && disappearCt.isOver){
							isDisappearIng = false;
							isEsse = false;
						}
						
						// After more than 2000 ms hidden, the appear animation plays.
						// curDisappearTime is restamped here as well as in setState.
						long currentTime = MainActivity.getScrMgr().getAppTimer();
						if(currentTime - curDisappearTime > maxDisappearTime){
							curDisappearTime = currentTime;
							setState(STATE_APPEAR);
						}
					}
				}
			}
			break;
		case STATE_ATK:
			if(!GameLogic.getGameSkill().isTimeStop())
			{
				long currentTime = MainActivity.getScrMgr().getAppTimer();
				// A hit lands only when the attack animation has finished a cycle and maxAtkTime
				// has passed. Clearing isOver makes the next hit wait for another full cycle.
				if(enemyCt.isOver && currentTime-curAtkTime>maxAtkTime)
				{
					enemyCt.isOver=false;
					curAtkTime=currentTime;
					// An active shield absorbs the damage instead of the player's hp.
					if(GameLogic.getGameSkill().isShield())
					{
						GameLogic.getGameSkill().setHit(true);              
						GameLogic.getGameSkill().addAbsorbHp(-atk);
					}else{
						GameLogic.getGameRole().changeHp(-atk);
					}	
				}	
			}
			break;
		case STATE_DIE:
			// The blast and the blood burst fire while the death animation shows frame 2, on an
			// even counter.
			if(enemyCt.getCurFrameNum() == 2){
				if(sumFrameNum % 2 == 0)
				{
					bloodTime = 0 ;
					if(enemyType == 1||enemyType == 16)
					{
						// The blast box is 70 by 70 centred on (curX, curY). iskMoveHit only
						// accepts moving or attacking enemies, so hidden or dying ones are
						// skipped. A victim killed here enters STATE_DIE and may blast in turn.
						int r = 35;
						Vector<GameEnemy> enemys = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
						for(int i = 0;i < enemys.size();i++)
						{
							GameEnemy enemy = enemys.elementAt(i);
							if(enemy.iskMoveHit(curX - r, curY - r, 70, 70, 0, 0))
							{
								enemy.changeHp(-220);
								enemy.setMinSpeed();
								enemy.setHit(true);
							}
						}

						// The player takes 10 damage from the same box, again absorbed by the
						// shield if one is up.
						if(GameLogic.getGameRole().isHitMe(curX - r, curY - r, 70, 70)){
							if(GameLogic.getGameSkill().isShield()){
								GameLogic.getGameSkill().setHit(true);
								GameLogic.getGameSkill().addAbsorbHp(-10);
							}
							else {
								GameLogic.getGameRole().changeHp(-10);
							}
						}
					}
					
					// 40 in 100 rolls start a blood burst.
					if(Util.getRandom(0, 99) < 40)	// 机率分裂
					{
						startSplit(Util.getRandom(11, 14));
					}
				}
			}

			if(enemyCt.isOver){
				bloodTime++;
				// After the die animation ends, the corpse stays for 35 frames, then fades by 17
				// alpha per frame. Starting from 255, it reaches 0 after 15 more frames and is
				// then moved back to the standby list.
				if(bloodTime > 35){
					curDieAlpha = curDieAlpha - everyAddAlpha;
				}

				// Fully faded corpses go back to the standby pool; resetAll must run before the
				// enemy is reused.
				if(curDieAlpha <= 0){
					GameLogic.moveElement(GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.VECTOR_ENEMY_STANDBY, this);
				}
			}
			break;
		case STATE_APPEAR:
			// When the appear animation ends the enemy becomes solid and moves on.
			if(appearCt.isOver == true){
				isEsse = true;
				this.setState(STATE_MOVE);
			}
			
			break;
		}	
	}
	
	
	/**
	 * Transitions have side effects, so enter each state once: DIE pays the reward and plays a
	 * sound, DISAPPEAR stamps the hide timer.
	 */
	public void setState(int state){
		curState=state;
		switch(curState)
		{
		case STATE_MOVE:
			enemyCt.setMirror(false);
			enemyCt.setAnchor(1048592);
			break;
		case STATE_ATK:
			enemyCt.setMirror(false);
			enemyCt.setAnchor(1048592);
			// Attacking always makes a hidden enemy solid again.
			isEsse = true;
			switch(dir){
			case DIR_UP:
				System.out.println("\u6211\u9760\uff0c\u600e\u4e48\u641e\u7684\uff0c\u600e\u4e48\u80fd\u5f80\u4e0a\u653b\u51fb\u5462");
				enemyCt.setMirror(false);
				break;
			case DIR_DOWN:
				enemyCt.setAction(ACTION_DOWN_ATK);
				enemyCt.setMirror(false);
				break;
			case DIR_LEFT:
				enemyCt.setAction(ACTION_LEFT_ATK);
				enemyCt.setMirror(false);
				break;
			case DIR_RIGHT:
				enemyCt.setAction(ACTION_LEFT_ATK);
				enemyCt.setMirror(true);
				break;
			}
			break;
		case STATE_DIE:
			// Death faces away by screen half: x of 400 or more is mirrored. setDelay(1) and the
			// die action start the explosion.
			enemyCt.setAnchor(65552);
			if( this.curX >= 400 )
			{
				enemyCt.setMirror(true);
			}else
			{
				enemyCt.setMirror(false);
			}
			enemyCt.setDelay(1);
			enemyCt.setAction(ACTION_DIE);	
			this.rewardMoney();
			Vector<GameEnemy> list = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
			// 计算当前场景中还有几个死掉的敌兵，死的比较多的时候不播放死亡音效。
			Data.curDieNum = 0;
			for(int i = 0;i < list.size();i++)
			{
				GameEnemy enemy = list.elementAt(i);
				if(enemy.curState==GameEnemy.STATE_DIE && !enemy.enemyCt.isOver)
				{
					Data.curDieNum ++;
				}
			}

			if(enemyType == 1||enemyType == 16)
			{				
				// Types 1 and 16 also shake the screen.
				MainActivity.getScrMgr().openConcussionScreen();
				if(Data.curDieNum < 15)
					AudioTools.playSound("Sound/Die_Boom.mp3",0);
			}else{
				if(Data.curDieNum < 15)
					AudioTools.playSound("Sound/Die_Normal.mp3",0);
			}
			break;
		case STATE_DISAPPEAR:
			curDisappearTime = MainActivity.getScrMgr().getAppTimer();
			break;
		}
	}
	
	/**
	 * speedX and speedY copy speed at call time; later speed changes through setMinSpeed or
	 * setMidSpeed do not update them until the next setDir.
	 */
	public void setDir(int dir)
	{
		this.dir=dir;
		switch(dir)
		{
		case DIR_UP:
			System.out.println("\u6211\u9760\uff0c\u8fd9\u662f\u4ec0\u4e48\u60c5\u51b5\uff0c\u600e\u4e48\u80fd\u5f80\u4e0a\u8dd1\u5462");
			enemyCt.setMirror(false);	
			speedX=0;
			speedY=-speed;
			break;
		case DIR_DOWN:
			enemyCt.setAction(ACTION_DOWN_MOVE);
			enemyCt.setMirror(false);	
			speedX=0;
			speedY=speed;
			break;
		case DIR_LEFT:
			enemyCt.setAction(ACTION_LEFT_MOVE);
			enemyCt.setMirror(false);	
			speedX=-speed;
			speedY=0;
			break;
		case DIR_RIGHT:
			enemyCt.setAction(ACTION_LEFT_MOVE);
			enemyCt.setMirror(true);
			speedX=speed;
			speedY=0;
			break;
		}
	}
	
	//逻辑移动
	private final void logicMove()
	{
		// The loop only skips nodes already reached: it drops a reached node and re-checks the new
		// head, then moves at most one step and breaks.
		while(path != null && path.length > 0)
		{
			// Compares the head node with the cell holding the current pixel. With blockW 40, curX
			// 85 is column 2, so a head at column 3 gives dCol 1 and a step right.
			int dCol = path[0][0] - curX/GameMap.blockW;
			int dRow = path[0][1] - curY/GameMap.blockH;
			if(dCol==0&&dRow==0){
				if(path.length > 1){
					// Shrinks the path past the reached node and re-evaluates against the next
					// one.
					path=AStar.resizeArray(path, 0, -1);
					continue;
				}
				else{
					// On the last node the enemy leaves the grid and closes in on the exact pixel
					// target, one axis at a time, X first. Once both axes are within one speed
					// step it snaps to the target, turns to lastDir and starts attacking; a hidden
					// enemy waits there until it appears again.
					if(path.length == 1){
						if(curX + speed < tarX){
							curX +=speed;
						}
						else if(curX - speed > tarX){
							curX -= speed;
						}
						else if(curY + speed < tarY){
							
							curY += speed;
						}
						else if(curY - speed > tarY){
							curY -= speed;
						}else if(curState != STATE_DISAPPEAR){
							curX = tarX;
							curY = tarY;
							dir = lastDir;
							isCanHide = true;
							setState(STATE_ATK);
						}
					}
				}
			}

			// Vertical differences are resolved before horizontal ones. setDir is called only on a
			// change of direction. On the last node both deltas are 0, so no axis step is taken
			// here.
			if(dRow < 0){
				if(dir != DIR_UP)setDir(DIR_UP);
				curY -= speed;
			}
			else if(dRow > 0){
				if(dir != DIR_DOWN)setDir(DIR_DOWN);
				curY += speed;
			}
			else if(dCol < 0){
				if(dir != DIR_LEFT)setDir(DIR_LEFT);
				curX -=speed;
			}
			else if(dCol > 0){
				if(dir != DIR_RIGHT)setDir(DIR_RIGHT);
				curX +=speed;
			}
			break;
		}
		
		
	}
	
	
	//判断闪电打击到 高高的bolt点上
	public boolean isBoltHit(int r){
		// Dead enemies never count. Distance runs from a point 20 px below the player to the
		// enemy's foot line, curY minus shadowH, and is compared with radius r.
		boolean bool = false;
		if(hp>0)
		{
			GameRole role = GameLogic.getGameRole();
			int midX = role.getX();
			int midY = role.getY()+20;
			
			int dx = curX-midX;
			int dy = curY-shadowH-midY;

			int distance = Util.getDistance(dx, dy);
			if(distance<=r)
			{
				bool=true;
			}
		}
		return bool;
	}
	
	/**
	 * Only moving or attacking enemies can be hit; hidden, appearing or dying ones return null.
	 * Otherwise it returns the isCrossCollision result for the two moving boxes.
	 */
	public int[] getHitPos(int x , int y , int w , int h , int speedX , int speedY){
		int[] data = null;
		if(curState==STATE_MOVE || curState==STATE_ATK)
		{
			hitX = curX - hitW / 2;
			hitY = curY - (enemyH - hitH) / 2 - hitH;
			data = CollisionTools.isCrossCollision(x , y , w , h , speedX , speedY , hitX , hitY , hitW , hitH , this.speedX , this.speedY);
		}
		return data;
	}
	/**
	 * Same test as getHitPos, reduced to a boolean.
	 */
	public  boolean iskMoveHit(int x, int y,int w,int h, int speedX, int speedY){
		boolean bool=false;
		if(curState==STATE_MOVE || curState==STATE_ATK)
		{
			hitX = curX - hitW / 2;
			hitY = curY - (enemyH - hitH) / 2 - hitH;
			int[] data = CollisionTools.isCrossCollision(x ,y , w , h , speedX , speedY , hitX , hitY , hitW , hitH , this.speedX , this.speedY);
			if(data != null)
				bool=true;	
		}
		return bool;
	}
	
	/**
	 * Reaching 0 or less kills the enemy and notifies the UI. Any surviving hit on an enemy able
	 * to hide triggers one vanish, unless the display or time stop skill is active.
	 */
	public void changeHp(int changeHp){
		hp +=changeHp;
		if(hp<=0){
			setState(STATE_DIE);
			GameLogic.getGameUi().setKillTime();
		}else{
			if( isCanHide  && ! GameLogic.getGameSkill().isDisplay() && ! GameLogic.getGameSkill().isTimeStop() ){ 
				// Clearing isCanHide makes the vanish one-shot; logicMove re-arms it when the
				// enemy reaches its target.
				isCanHide = false;
				
				isDisappearIng = true;
				isEsse = false;
				setState(STATE_DISAPPEAR);
			}
		}
	}
	
	/**
	 * 获得 敌人 动画
	 * */
	public Cartoon getEnemyCt(){
		return enemyCt;
	}
	public void setMinSpeed(){
		speed = minSpeed;
	}
	/**
	 * 恢复 原始速度
	 * */
	public void setMidSpeed(){
		speed = midSpeed;
	}
	
	public int getSpeed(){
		return speed;
	}
	
	public int getMidSpeed(){
		return midSpeed;
	}
	
	public int getMinSpeed(){
		return minSpeed;
	}

	/**
	 * Returns the foot line; dying enemies report 100 px higher.
	 */
	public  int getBottomY(){
		if(curState==STATE_DIE){
			 return  curY-shadowH-100;
		}else{
			return  curY-shadowH;
		}
	}
	
	
	// 计算奖励的金钱数量
	private void rewardMoney(){
		// Adds this life's reward to the gold total and shows the amount at the enemy's position.
		Data.gold += rewardMoney;
		GameLogic.getGameGround().addEffect(rewardMoney,curX,curY,0);
	}

	/**
	 * 设置 是否被击中
	 * */
	public void setHit(boolean isHit){
		this.isHit = isHit;
	}
	
	public void setLand(boolean island){
		this.isLand = island;
	}
	
	public void setLandPos(int row,int col){
		landRow= row;
		landCol=col;
	}
	public void setBirthPos(int row,int col){
		curRow = row;
		curCol = col;
	}
	public int getX(){
		return curX;
	}
	
	public int getY(){
		return curY;
	}
	
	public int getCurHp(){
		return hp;
	}
	
	public void drawHp(GraphicsGL g){
		if(this.hp > 0 ){
			// The bar is hitW+6 wide, minus 10 when that exceeds 50: hitW 40 gives 46 and hitW 60
			// gives 56. The red fill is proportional, so hp 30 of 60 on a 46 px bar fills 23.
			int len = hitW+6;
			if(len>50){
				len -=10;
			}
			int wid = 7;
			int sx = this.curX - len/2;
			// The bar sits 4/3 of the hit height above curY.
			int sy = this.curY - ( hitH ) * 4/3 ;
			g.setColor(0xaa000000);
			g.fillRect(sx, sy, len, wid);
			g.setColor(0xffd00000);
			int lastw = (this.hp*len)/this.maxHp;
			g.fillRect(sx, sy, lastw, wid);
			g.setColor(0xffffffff);
		}
	}
	
	/**
	 * Always simulates all twelve particles, but drawSplit shows only the first splitNum, 4 to 8
	 * of them. They start 24 px below the hit box centre taken from hitX and hitY.
	 */
	private void startSplit(int splitType){
		splitNum = Util.getRandom(4, 8);
		curSplitFrame = 0;
		curSplitDelay = 0;
		this.curJumpFrame = 0;
		isSplit = true;
		
		for(int i = 0;i< splitImg.length;i++){
			splitImg[i] = MainGame.splitImg[Util.getRandom(0,MainGame.splitImg.length - 1)];
		}
		
		for(int i = 0 ;i<splitData.length;i++)
		{
			splitData[i][SPLIT_X] =  hitX+hitW /2;
			splitData[i][SPLIT_Y] =  hitY+hitH /2 + 24;
			
			// 每个微血块在随机到一个方向
			int kind = Util.getRandom(0, 8);
			float speed = 0.06f;
			float al = 0.38f;
			int   frame = 16;
			float s1 = 0;
			switch (kind) {
				case 0 : 
					speed = speed * MathTools.getRandom(3, 5);
					al = al * (MathTools.getRandom(69, 70)-s1);
					this.splitData[i][SPLIT_SPEEDX] =  speed  ;
					this.splitData[i][SPLIT_SPEEDY] =  -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = - 0.005f;
					break;
				case 1:
					speed = speed*MathTools.getRandom(65, 68);
					al = al * (MathTools.getRandom(64, 66)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed ;
					this.splitData[i][SPLIT_SPEEDY] =  -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = - 0.030f;
					break;
				case 2:
					speed = speed * MathTools.getRandom(80, 80);
					al = al * (MathTools.getRandom(64, 64)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] =  -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = - 0.015f;
					break;
				case 3:
					speed = speed *MathTools.getRandom(100, 100);
					al = al * (MathTools.getRandom(61, 61)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] = -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = 0.000f;
					break;
				case 4:
					speed = speed * MathTools.getRandom(78,82  );
					al = al*(MathTools.getRandom(56, 56)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] =  -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = 0.015f;
					break;
				case 5:
					speed = speed *MathTools.getRandom(37, 41);
					al = al * ( MathTools.getRandom(50, 51)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] = -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = 0.030f;
					break;
				case 6:
					speed = speed * MathTools.getRandom(3,5  );
					al = al*(MathTools.getRandom(48, 49)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] =  -( al ) ;
					this.splitData[i][SPLIT_TIME] = frame;
					this.splitData[i][SPLIT_X_A] = 0.005f;
					break;
				case 7:
					speed = speed *MathTools.getRandom(38, 41);
					al = al * ( MathTools.getRandom(58, 59)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] = -( al ) ;
					this.splitData[i][SPLIT_TIME] = 15;
					this.splitData[i][SPLIT_X_A] = 0.0075f;
					break;
				case 8:
					speed = speed *MathTools.getRandom(40, 43);
					al = al * ( MathTools.getRandom(56, 57)-s1);
					this.splitData[i][SPLIT_SPEEDX] = speed;
					this.splitData[i][SPLIT_SPEEDY] = -( al ) ;
					this.splitData[i][SPLIT_TIME] = 15;
					this.splitData[i][SPLIT_X_A] = 0.0075f;
					break;
			}
			
			// 分裂的血有自转的效果
			splitData[i][SPLIT_ANGLE_SPEED] =  Util.getRandom(4, 8) * 2;
			// Even particles are flipped left, drift included, so the burst spreads both ways.
			if(i % 2 == 0){     //  偶数朝左，奇数朝右
				splitData[i][SPLIT_SPEEDX] = -splitData[i][SPLIT_SPEEDX];
				splitData[i][SPLIT_X_A]  =  - splitData[i][SPLIT_X_A];
			}
			splitData[i][SPLIT_ANGLE] = 0;
		}
	}
	/**
	 * Gravity adds 2.3 per tick. Once curSplitFrame passes 15, the bounce phase starts, and at
	 * curJumpFrame 1 the vertical speed is reversed and halved. With maxSplitDelay 25, the burst
	 * ends on the 40th tick.
	 */
	private void tickSplit(){
		if(isSplit){
			for(int i = 0;i<splitData.length;i ++)
			{
				if(this.curSplitFrame< (int) splitData[i][SPLIT_TIME]){
					splitData[i][SPLIT_SPEEDY] += 2.3;
					splitData[i][SPLIT_SPEEDX] += splitData[i][SPLIT_X_A];
				}else{
					if(this.curJumpFrame == 1){
						splitData[i][SPLIT_SPEEDY] = - splitData[i][SPLIT_SPEEDY] / 2;
						splitData[i][SPLIT_SPEEDY] += 2.3;
						splitData[i][SPLIT_SPEEDX] += splitData[i][SPLIT_X_A];
					}else{
						if(this.curJumpFrame < maxJumpFrame){
							splitData[i][SPLIT_SPEEDY] += 2.3;
							splitData[i][SPLIT_SPEEDX] += splitData[i][SPLIT_X_A];
						}
						
					}
				}
			}
			
			
			for(int i = 0;i<splitData.length;i ++)
			{
				// Particles move and spin only while curJumpFrame is below 8, then rest in place
				// while they fade.
				if(this.curJumpFrame < maxJumpFrame){
					splitData[i][SPLIT_X] = splitData[i][SPLIT_X] + splitData[i][SPLIT_SPEEDX] ;
					splitData[i][SPLIT_Y] = splitData[i][SPLIT_Y] + splitData[i][SPLIT_SPEEDY] ;
					if(i % 2 == 0){     //  偶数逆时针，奇数顺时针旋转
						splitData[i][SPLIT_ANGLE] = splitData[i][SPLIT_ANGLE]  - splitData[i][SPLIT_ANGLE_SPEED];
					}else{
						splitData[i][SPLIT_ANGLE] = splitData[i][SPLIT_ANGLE]  + splitData[i][SPLIT_ANGLE_SPEED] ;
					}
				}
			}
			
			this.curSplitFrame++;
			if(this.curSplitFrame > maxSplitFrame   ){
				this.curSplitDelay ++ ;
				if(this.curSplitDelay >= maxSplitDelay ){
					isSplit = false;
				}
				this.curJumpFrame++;
			}
		}
	}
	private void drawSplit(GraphicsGL g){
		if(isSplit){
			if(splitImg != null)
			{
				// Alpha drops by 9 per delay frame: delay 24 gives 39, and at 25 the burst stops.
				g.setAlpha(255 - this.curSplitDelay * 9 );
				for(int i = 0;i< this.splitNum ; i++ )
				{
					if(splitImg[i] != null )
					{
						GlTools.drawRegion(g, splitImg[i], (int)splitData[i][SPLIT_X], (int)splitData[i][SPLIT_Y], false,splitData[i][SPLIT_ANGLE], 1.0f);
					}
				}
				g.setAlpha(255);
			}
		}
	}
}

/*
 * Plain data holder for one elevator status report, with getters, setters and the enums its fields
 * use; it does no parsing or checking of its own.
 */
package com.dalrafen.monitor;

import java.util.Date;

public class AnalysisInfo {
		/**
		 * Enum fields stay null until their setter runs, so readers must handle null.
		 */
		private DOOR_STATE doorState;  	//é—¨çŠ¶æ€?
		private ELEVATOR_STATE elevatorState; //ç”µæ¢¯çŠ¶æ€?
		private DIRECTION direction;	//æ–¹å‘
		private POWER_STATUS powerStatus;	//ç”µæºçŠ¶æ?
		private int currentLayer;  		//æ‰€åœ¨æ¥¼å±‚
		/**
		 * The setter keeps the caller's Date object itself, so later changes to that object show
		 * through here.
		 */
		private Date happenTime; 		//å‘ç”Ÿæ—¶é—´
		private float runningSpeed;		//è¿è¡Œé€Ÿåº¦
		private FLATLAYER flatLayer;	//æ˜¯å¦å¹³å±‚
		private float ambientTemperature; 	//çŽ¯å¢ƒæ¸©åº¦
		/**
		 * Counts and floors are plain ints that start at 0, and nothing bounds or checks them.
		 */
		private int runCount; // è¿è¡Œæ¬¡æ•°
		private int openDoorCount; 	// å¼€ä»¶æ¬¡æ•°
		/**
		 * Free text with no fixed set of values.
		 */
		private String decide; // å·¦å³
		private HAVEPERSON havePerson; // æœ‰äºº
		private int remark; // å‚™æ³¨
		private WARN warn; // argsState
		private WARN_REASON_ID warnReasonId;
		private int waitLayer; //ç­‰å¾…æ¥¼å±‚
		
		
		/**
		 * Setters store values as given, with no validation or conversion, null included.
		 */
		public float getAmbientTemperature() {
			return ambientTemperature;
		}
		public int getCurrentLayer() {
			return currentLayer;
		}
		public String getDecide() {
			return decide;
		}
		public DIRECTION getDirection() {
			return direction;
		}
		public DOOR_STATE getDoorState() {
			return doorState;
		}
		public ELEVATOR_STATE getElevatorState() {
			return elevatorState;
		}
		public FLATLAYER getFlatLayer() {
			return flatLayer;
		}
		public Date getHappenTime() {
			return happenTime;
		}
		public HAVEPERSON getHavePerson() {
			return havePerson;
		}
		public int getOpenDoorCount() {
			return openDoorCount;
		}
		public POWER_STATUS getPowerStatus() {
			return powerStatus;
		}
		public int getRemark() {
			return remark;
		}
		public int getRunCount() {
			return runCount;
		}
		public float getRunningSpeed() {
			return runningSpeed;
		}
		public int getWaitLayer() {
			return waitLayer;
		}
		public WARN getWarn() {
			return warn;
		}
		public WARN_REASON_ID getWarnReasonId() {
			return warnReasonId;
		}
		public void setAmbientTemperature(float ambientTemperature) {
			this.ambientTemperature = ambientTemperature;
		}
		public void setCurrentLayer(int currentLayer) {
			this.currentLayer = currentLayer;
		}
		public void setDecide(String decide) {
			this.decide = decide;
		}
		public void setDirection(DIRECTION direction) {
			this.direction = direction;
		}
		public void setDoorState(DOOR_STATE doorState) {
			this.doorState = doorState;
		}
		public void setElevatorState(ELEVATOR_STATE elevatorState) {
			this.elevatorState = elevatorState;
		}
		public void setFlatLayer(FLATLAYER flatLayer) {
			this.flatLayer = flatLayer;
		}
		public void setHappenTime(Date happenTime) {
			this.happenTime = happenTime;
		}
		public void setHavePerson(HAVEPERSON havePerson) {
			this.havePerson = havePerson;
		}
		public void setOpenDoorCount(int openDoorCount) {
			this.openDoorCount = openDoorCount;
		}
		public void setPowerStatus(POWER_STATUS powerStatus) {
			this.powerStatus = powerStatus;
		}
		public void setRemark(int remark) {
			this.remark = remark;
		}
		public void setRunCount(int runCount) {
			this.runCount = runCount;
		}
		public void setRunningSpeed(float runningSpeed) {
			this.runningSpeed = runningSpeed;
		}
		public void setWaitLayer(int waitLayer) {
			this.waitLayer = waitLayer;
		}
		public void setWarn(WARN warn) {
			this.warn = warn;
		}
		public void setWarnReasonId(WARN_REASON_ID warnReasonId) {
			this.warnReasonId = warnReasonId;
		}

		/**
		 * Adding or reordering constants in these enums changes their ordinal() values, so any
		 * mapping based on position shifts with it.
		 */
		public enum DIRECTION { //方向
			NONE,  	//停止
			UP,	  //上行
			DOWN, //  下行
		}

		public enum DOOR_STATE { //门状态
			OPEN,  	//开门
			CLOSE	   //关门
		}

		public enum ELEVATOR_STATE { //电梯状态
			NORMAL,  	//正常
			FAULT,	  //故障
			MAINTAIN, //  检修
			FIREFIGHTING,  //消防
			DRIVER,	  //司机
			SPECIAL //  特种设备
		}

		public enum FLATLAYER { //是否平层
			NO,  	//未平
			YES	   //平层
		}

		public enum HAVEPERSON { //是否有人
			NO,  	//无
			YES	   //有
		}

		public enum POWER_STATUS { //电源状态
			NORMAL,  //电源正常
			POWER_FAILURE,	  //主电源故障
			BATTERY_VOLTAGE_IS_LOW //电池电压低
		}

		/**
		 * A separate field holds a WARN_REASON_ID, and this class does not keep the two consistent
		 * with each other.
		 */
		public enum WARN {
			NORMAL,  //正常
			ALARM	   //报警
		}

		/**
		 * POWER_FAILURE here is a different constant from POWER_STATUS.POWER_FAILURE, and the two
		 * never compare equal.
		 */
		public enum WARN_REASON_ID {
			LOCKED_INSIDE, // 忘记关门报警
			RUNTOP,  	//冲顶
			BUTTOM,	    //蹲底
			SPEEDING,  //超速
			UNFLATLAYER,//平层不为0  AB门故障，高抛底坑等
			POWER_FAILURE,//主电源故障
			BATTERY_IS_DEPLETED, //电池电量耗尽
		}
		
}

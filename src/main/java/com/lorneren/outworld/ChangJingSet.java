package com.lorneren.outworld;

/**
 * Plain field holder for one map scene, with no methods. Fields are read and written directly
 * within the package.
 */
class ChangJingSet {
	String minMap;//存放地图名
	int[] outPoint;
	int[] outMapId;//存放跳转地图的id
	int[] outMapGateId;//存放跳转地图的传送门id
	int[] outX1;//存放出口的坐标值（位置）X1
	int[] outY1;//存放出口的坐标值（位置）Y1
	int[] outX2;//存放出口的坐标值（位置）X2
	int[] outY2;//存放出口的坐标值（位置）Y2
	int[] events;//存放这个地图的事件信息
	int[] xueqiufangxiang;//存放该地图的雪球方向
	int[] lizitxid;//存放该地图的雨滴或雪花动画位置
	boolean huixueflag = false;
	/**
	 * minMapX/minMapY hold -10000 until assigned. maptype, mapneedtaskid and the teshufenjie
	 * values hold -1 until assigned.
	 */
	float minMapX = -10000;//该地图x坐标（不会充满整屏幕）
	float minMapY = -10000;//该地图y坐标（不会充满整屏幕）
	int changjingbgm = 0;//该地图的背景音乐
	/////////////////////////////////////////地图存放
	String loadMap[];//存放地图名
	String map[];
	String mapjieshaoStr[];//地图说明介绍
	float heroFirstX[];//存放角色站的位置
	float heroFirstY[];//存放角色站的位置
	int mapWidthCount;//该地图有的x屏幕数
	int mapHeightCount;//该地图有的y屏幕数
	float tileWidth;//横向每个图片的大小
	float tileHeight;//竖向每个图片的大小
	float mapFirstX[];
	float mapFirstY[];
	int[][] mapAcotor;
	String dongtaidituStrShang[][];//存放该地图的动态瓷砖的图片名
	String dongtaidituStrXia[][];//存放该地图的动态瓷砖的图片名
	int dongtaidituIdShang[][];
	int dongtaidituIdXia[][];
	int dongtaiditutypeshang[];//存放该地图的动态瓷砖图的属性类型
	int dongtaiditutypeXia[];//存放该地图的动态瓷砖图的属性类型
	int ditushanghaikuai[][];//存放该地图的动态海图片所在位置
	int ditushanghaitype[];//存放该地图的动态海的属性类型
	int dadonghuaindex[][];
	int dadonghuatype[];//存放该地图的大动画属性类型
	int maptype =-1;//存放地图种类
	int collision[][];
	int fugaicheng[][];//存放该地图各个图层的上浮区
	int teshucheng[][];//特殊区域
	int tihuanfugaicheng[][];//存放该地图各个图层的将要替换掉上浮区的瓷砖地图
	String tihuantileStr[][];//存放该地图各个图层的将要替换掉上浮区的瓷砖名
	int tihuantileid[][];//存放该地图各个图层的将要替换掉上浮区的瓷砖图片id
	int mapView[][];
	int mapId;//该地图的id号
	int tileWidthCount,tileHeightCount;
	float teshufenjiey = -1;//y的特殊区域分界数字
	float teshufenjiex = -1;//x的特殊区域分界数字
	int heroLevel = 0;//要创建的主角等级
	//////////////////
	String mapName;
	int mapneedtaskid = -1;//地图显示需要完成的任务id
	int guankaid;
	int guankahard;
}

/*
 * Parses a server-list response after the inherited fromJSON reads the shared result fields. It
 * fills the list of game servers and the optional last-login server, each built by
 * ServerVO.fromJson.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListResultVO extends BaseResultVO {
	
	/**
	 * Starts empty, so a response with no gameServers array yields an empty list rather than null.
	 */
	private List<ServerVO> gameServers = new ArrayList<ServerVO>();
	private ServerVO lastLoginServer = null;
	

	public List<ServerVO> getGameServers() {
		return gameServers;
	}

	public void setGameServers(List<ServerVO> gameServers) {
		this.gameServers = gameServers;
	}

	public ServerVO getLastLoginServer() {
		return lastLoginServer;
	}

	public void setLastLoginServer(ServerVO lastLoginServer) {
		this.lastLoginServer = lastLoginServer;
	}

	public static ServerListResultVO fromJson(String data) {
		
		ServerListResultVO vo = new ServerListResultVO();
		
		try {
			JSONObject json = new JSONObject(data);
			
			vo.fromJSON(json);
			
			JSONArray jsonAry = json.optJSONArray("gameServers");
			
			if(jsonAry != null) {
				int len = jsonAry.length();
				
				for(int i = 0; i < len; i++) {
					// optJSONObject gives null for an entry that is not an object; that null is
					// still passed to ServerVO.fromJson and the result appended, so list order and
					// size follow the array.
					JSONObject j = jsonAry.optJSONObject(i);
					
					ServerVO sVo = ServerVO.fromJson(j);
					
					vo.gameServers.add(sVo);
				}
			}
			
			JSONObject o = json.optJSONObject("lastLoginServer");
			
			if(o != null) {
				vo.lastLoginServer = ServerVO.fromJson(o);
			}
			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}

		return vo;
	}
	
}

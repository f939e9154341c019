/*
 * Keeps one TCP connection to a device or CMS server and speaks its command protocol over it. Each
 * public operation builds a Request subclass; sendRequest writes it and then reads the reply into
 * a Response class chosen by command code. Once setDeviceInfo gives a non-null DeviceInfo, the
 * client works in CMS mode: every request except commands 0x1000 and 0x1002 has its length raised
 * by 84 and carries that DeviceInfo after its body. start must run before any request, because the
 * send methods return null or do nothing while no socket exists. registerAlarmListener starts a
 * ping thread and a reader thread that loop while started is true and reconnect through reStart
 * after a failure; stop clears that flag and closes the socket.
 */
package com.cytetor.android.client;

import android.util.Log;

import com.cytetor.android.activity.EavsApplication;
import com.talrafen.core.io.ReverseDataInput;
import com.talrafen.core.io.ReverseDataOutput;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EavsClient {

	private static final String TAG = "eavs EavsClient";
	/**
	 * Copied from EavsApplication.D when the class initializes, and checked before every Log.d
	 * call in this class.
	 */
	public static boolean D = EavsApplication.D;
	
	Socket socket;
	InputStream in;
	OutputStream out;
	DataInput dataIn;
	DataOutput dataOut;
	/**
	 * True between a successful start and the next stop. Both alarm threads loop only while it
	 * holds, and reStart acts only when it is true.
	 */
	boolean started = false;

	public void start(String ip, int port) throws IOException {
		if (D) Log.d(TAG, "start() login ip = " + ip + "  port = " + port);
        
		socket = new Socket(ip, port);
		socket.setKeepAlive(true);

        // A read now blocks for at most 120 s. If nothing arrives in that time, the alarm reader
        // thread gets a SocketTimeoutException and reconnects through reStart.
        socket.setSoTimeout(120000);  //120秒

		
		in = new BufferedInputStream(socket.getInputStream());
		out = new BufferedOutputStream(socket.getOutputStream());
		dataIn = new ReverseDataInput(new DataInputStream(in));
		dataOut = new ReverseDataOutput(new DataOutputStream(out));
		// Set last, so it becomes true only after every stream is ready; if a constructor above
		// throws, it keeps its old value.
		started = true;
	}

	/**
	 * True only when deviceInfo is set and the command is neither 0x1000 nor 0x1002. Both send
	 * methods use this test to add 84 to the length and to append the DeviceInfo block.
	 */
	private boolean isCMSRequest(Request request) {
		boolean ret = false;
		
		if (deviceInfo != null &&
				request.getCommand() != 0x1000 &&  //CMS 登录
				request.getCommand() != 0x1002 )
		{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Sends one request and reads its reply on the calling thread. Returns null in three cases:
	 * the client was never started, the command has no reply class, or the read fails.
	 */
	@SuppressWarnings("unchecked")
	public <T> T sendRequest(Request request) {

		Response response = null;
		if (socket == null) {
			return (T) response;
		}
		try {

			// Example: in CMS mode, a request with length 4 is sent with length 88, and the
			// DeviceInfo block follows its body.
			if (isCMSRequest(request)) {
				request.setLength((short) (request.getLength() + 84));
			}

			// The lock on dataOut keeps the header, body and DeviceInfo of one request together
			// when the ping thread and a caller send at the same moment.
			synchronized (dataOut) {
				request.writeObject(dataOut);
				if (isCMSRequest(request)) {
					deviceInfo.writeObject(dataOut);
				}

				out.flush();
			}

		} catch (IOException e) {
			// A failed write is only printed; the code still goes on to read a reply.
			e.printStackTrace();
		}

		try {
			// The reply class is chosen by the request's command. A code with no branch here
			// leaves response null, so nothing is read and null is returned.
			if (request.getCommand() == 0x9A00) {
				response = new LoginResponse();
			}else if (request.getCommand() == 0xA111) {
				response = new ColorGetResponse();	
			}else if (request.getCommand() == 0xA10F) {
				response = new ColorGetResponse();		
			}else if (request.getCommand() == 0x9810) {
				response = new AlarmStatusGetResponse();
			}  else if (request.getCommand() == 0xA800) {
				response = new AlarmStatusSetResponse();
			}  else if (request.getCommand() == 0x9009) {
				response = new DeviceInfoResponse();
			}   else if (request.getCommand() == 0x9700) {
				response = new LogListResponse();
			}  else if (request.getCommand() == 0x90A5) {
                response = new LockSetStatusResponse();
            }       
			else if (request.getCommand() == 0xA900) {
                response = new SwitchSetStatusResponse();
            } else if (request.getCommand() == 0x9b01) {
                response = new SwitchGetStatusResponse();
            }  else if (request.getCommand() == 0xA300 &&
                            !isCMSRequest(request)) {   
                // PTZ replies are read only outside CMS mode. In CMS mode, response stays null and
                // sendPtzCommand returns -1.
                response = new PtzResponse();
            }  else if (request.getCommand() == 0xA907) { //发送环境模式。
                response = new EnvModeSetResponse();
            }  else if (request.getCommand() == 0x9B07) {
                response = new EnvModeGetResponse();
            } else if (request.getCommand() == 0x9900) {
                response = new VideoListResponse();
            }else if (request.getCommand() == 0x9903) {
                response = new VideoPlayStartResponse();
            }else if (request.getCommand() == 0x9006) {
                response = new TalkStartResponse();
            }else if (request.getCommand() == 0x9007) {
                response = new TalkEndResponse();
            }else if (request.getCommand() == 0x1000) {
                response = new CMSLoginResponse();
            }else if (request.getCommand() == 0x9022) {
                response = new VideoGuardStartResponse();
            } else if (request.getCommand() == 0x90A2) {
                response = new VideoStartResponse();
            }else if (request.getCommand() == 0x90A8) { //开锁。
                response = new GuardLockSetStatusResponse();
            }else if (request.getCommand() == 0x9016) { //对讲。
                response = new GuardTalkStartResponse();
            }else if (request.getCommand() == 0x7006) {
                response = new CMSTalkStartResponse();
            }else if (request.getCommand() == 0x9002) { //开启视频主码流。
                response = new VideoMainStartResponse();
            }else if (request.getCommand() == 0xAB00) { 
                response = new VideoGetSizeResponse();
            } 
			if (response != null) {
				response.readObject(dataIn);
			}

		} catch (IOException e) {
		    e.printStackTrace();
		    // A failed or partial read yields null instead of a half-filled response.
		    response = null;
		}

		// This cast is unchecked, so the caller's variable type must match the class chosen above;
		// otherwise a ClassCastException is raised at the caller.
		return (T) response;
	}
	
	/**
	 * Writes a request the same way as sendRequest, including the CMS length and DeviceInfo, but
	 * reads nothing and always returns null. Any reply stays on the stream for whatever reads
	 * dataIn next.
	 */
	public <T> T sendRequestWithoutResponse(Request request) {

		if (socket == null) {
			return null;
		}
		try {

			if (isCMSRequest(request)) {
				request.setLength((short) (request.getLength() + 84));
			}

			request.writeObject(dataOut);
			if (isCMSRequest(request)) {
				deviceInfo.writeObject(dataOut);
			}

			out.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}	
	
	public boolean isStarted() {
		return started;
	}

	/**
	 * started is cleared before the socket closes so that the alarm loops exit. A read blocked in
	 * the reader thread then fails, and its later reStart call does nothing because started is
	 * false.
	 */
	public void stop() {
        started = false;
        if (socket != null) {
            try {
            	if (D) Log.d(TAG, "socket.close()");
                socket.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
	}
	
    /**
     * Returns the size reported for the channel when the reply status is 0. It returns 0xFFFF both
     * when no reply arrives and when the status is nonzero.
     */
    public int VideoGetSize(int channel) {
        VideoGetSizeRequest request = new VideoGetSizeRequest();
        request.setChannel((byte)channel);
        request.setVideoChannel(channel);
        VideoGetSizeResponse response = sendRequest(request);
        if (response != null && response.getStatus() == 0) {
            return response.getVideoSize();
        }
        return 0xFFFF;
    }
	

	/**
	 * Streaming starts only on a reply with status 0. The response object is then given the
	 * channel, this client and the callback, and its startReceiveData is called. Any failure is
	 * silent to the caller.
	 */
	public void openVideo(int channel, Callback callback) {
	    VideoStartRequest video = new VideoStartRequest();
	    video.setChannel((byte) channel);
	    
	    VideoStartResponse response = sendRequest(video);
	    if (response != null && response.getStatus() == 0) {
	        response.setChannel((byte) channel);
	        response.setClient(this);
	        response.setCallback(callback);
	        response.startReceiveData();
	    }
	}
	
    /**
     * Same flow as openVideo, except the reply class is VideoMainStartResponse.
     */
    public void openVideoMain(int channel, Callback callback) {
        VideoMainStartRequest video = new VideoMainStartRequest();
        
        video.setChannel((byte) channel);
    
        VideoMainStartResponse response = sendRequest(video);
        
        if (response != null && response.getStatus() == 0) {
            response.setChannel((byte) channel);
            response.setClient(this);
            response.setCallback(callback);
            response.startReceiveData();
        }
    }
	
	/**
	 * Command 0x9003 has no reply class in sendRequest, so nothing is read back.
	 */
	public void closeVideo(byte channel) {
        Request videoClose = new Request();
        videoClose.setChannel(channel);
        videoClose.setCommand((char) 0x9003);

        sendRequest(videoClose);
	}
	
    /**
     * The request class depends on the mode, but the command is then forced to 0xA111, so both
     * cases map to ColorGetResponse. A null result means no reply arrived.
     */
    public VideoColor getColor(byte channel) {
        Request color = null;
        
        if (deviceInfo == null) {
            color = new Request(); //终端。
        } else {
            color = new ColorGetCmsRequest();  //CMS 颜色获取。
        }
        
        color.setChannel(channel);
        color.setCommand((char) 0xA111);

        ColorGetResponse response = sendRequest(color);
        VideoColor ret = null;
        if (response != null) {
            ret = response.getColor();
        }
        return ret;
    }	
	
	/**
	 * The reply is assigned to a ColorGetResponse, so the command of ColorSetDefaultRequest must
	 * be one that sendRequest maps to that class (0xA111 or 0xA10F).
	 */
	public VideoColor setDefaultColor(byte channel) {
	    ColorSetDefaultRequest color = new ColorSetDefaultRequest();
	    color.setChannel(channel);
	    ColorGetResponse response = sendRequest(color);
	    VideoColor ret = null;
	    if (response != null) {
	        ret = response.getColor();
	    }
	    return ret;
	}
	
	public LogListResponse getLogList(int year, int month, int day, int logType) {
        LogListRequest request = new LogListRequest();
        request.setYear(year);
        request.setMonth(month);
        request.setDay(day);
        request.setLogType(logType);
        
        return sendRequest(request);
	}

	/**
	 * Returns 0 when no reply arrives, which is the same value a real reply may carry.
	 */
	public int getAlarmStatus() {
	    Request request = new Request();
	    request.setCommand((char) 0x9810);
	    
	    AlarmStatusGetResponse response = sendRequest(request);
	    return response != null ? response.getAlarmStatus() : 0;
	}
	
	/**
	 * Reconnects to the same host and port. The address and port are read from the old socket
	 * before stop closes it. Then start opens a new socket, and registerAlarmListener(al) starts a
	 * fresh pair of ping and reader threads. If start fails, the error is printed and started
	 * stays false.
	 */
	private void reStart() {
		if (socket != null && started) {
			InetAddress inetAddress = socket.getInetAddress();
			int port = socket.getPort();
			stop();
			try {
				start(inetAddress.getHostName(), port);
				registerAlarmListener(al);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * The listener from the latest registerAlarmListener call, kept so that reStart can register
     * it again.
     */
    private AlarmListener al;
    private AlarmListener alarmListener;
	/**
	 * 发送Ping请求。
	 */
	public void registerAlarmListener(final AlarmListener al) {
		// Starts two threads that share the connection with ordinary requests: one sends a ping
		// every 2 s, and the other reads pings and alarms from dataIn. Call this only after start,
		// since both loops end once started is false.
		this.al = al;
	    new Thread() {
	        public void run() {
	        	
	        	try {
		            while (started) {
		                // Each pass re-checks started and deviceInfo, so switching CMS mode
		                // changes the ping type on the next round.
		                sleep(2 * 1000);
		                if (deviceInfo != null) {
		                	if (D) Log.d(TAG, "Ping CMS");
		                    // A CMS ping carries the CMS user name, password and device id stored
		                    // in EavsApplication.
		                    CMSPingRequest r = new CMSPingRequest();
		                    r.setUserName(EavsApplication.getCmsUserName());
		                    r.setPassword(EavsApplication.getCmsPassword());
		                    r.setZsUserId(EavsApplication.getCmsDeviceId());
		                    
		                    sendRequest(r);
		                } else {
		                    PingRequest r = new PingRequest();              
		                    
		                    sendRequest(r);
		                }
		            }
	        	} catch (Exception e) {
	        	    // sendRequest prints IOExceptions itself, so this catch is reached only by
	        	    // other exceptions, such as an interrupted sleep. It waits 5 s and then tries
	        	    // to reconnect.
	        	    e.printStackTrace();
	        	    
	        	    try {
						sleep(5* 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	        	    
	        	    if (D) Log.d(TAG, "reStart() 1");
	        	    reStart();
	        	}
	        };
	    }.start();
	    
	    new Thread() {
	        public void run() {
	        	
	        	try {
		        	while (started) {
		                // Blocks on dataIn until the next message arrives. Which message type is
		                // read depends on deviceInfo at that moment.
		                if (deviceInfo != null) {
		                    CMSPingResponse response = new CMSPingResponse();
		                    response.readObject(dataIn);
		                    
		                    // Only command 0x1098 carries alarm data; other CMS messages are read
		                    // and then dropped.
		                    if (response.getCommand() == 0x1098) {
		                        if (D) Log.d(TAG, "run() 0x1098");
		                        AlarmStatus status = new AlarmStatus();
		                        AlarmCompleteInfo alarmInfo = response.getInfo();
		                        
		                        if (D) Log.d(TAG, "run() AlarmCode = " + alarmInfo.alarmInfo.szAlarmCode);
		                        String szAlarmCode = alarmInfo.alarmInfo.szAlarmCode;
		                        // Only these four alarm codes reach onCmsAlarm; any other code is
		                        // ignored.
		                        if ("1131".equals(szAlarmCode) ||
		                                "1132".equals(szAlarmCode) ||
		                                "1133".equals(szAlarmCode) ||
		                                    	"1101".equals(szAlarmCode)) {
		                        	status.setCh(alarmInfo.alarmInfo.nChannel);
		                            status.setInformation(alarmInfo.alarmInfo.szAlarmCode);
		                            status.setDefenseArea(alarmInfo.alarmInfo.nDefenceArea);
		                            if (D) Log.d(TAG, "run() ch = " + alarmInfo.alarmInfo.nChannel);
		                            al.onCmsAlarm(status);
		                        }
		                    } 
		                } else {
		                    PingResponse response = new PingResponse();
		                    response.readObject(dataIn);
		                    
		                    // A header length of 16 marks an alarm. Its AlarmStatus body follows
		                    // on the same stream and must be read before the next message.
		                    if (response.getLength() == 16) {   //是报警。
		                        if (D) Log.d(TAG, "run() 16");
		                        AlarmStatus status = new AlarmStatus();
		                        status.readObject(dataIn);
		                        al.onAlarm(status);
		                              
		                    }                 
		                }
		        	}
		        	
		        } catch (Exception e) {
		            // Three failures end up here: a read timeout after 120 s of silence, a closed
		            // socket, or a malformed message. After 5 s, reStart reconnects if started is
		            // still true.
		            e.printStackTrace();
		            
		            try {
						sleep(5 * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
		            
		            if (D) Log.d(TAG, "reStart() 2");
		            reStart();
		        }
	        };
	    }.start();
	}
	
	/**
	 * Sends status 1 for the switch at the given index. Returns true only for a reply with status
	 * 0.
	 */
	public boolean setSwitchStatusOn(int index) {
	    SwitchSetStatusRequest request = new SwitchSetStatusRequest();
        request.setIndex(index);
        request.setStatus(1);
        SwitchSetStatusResponse response = sendRequest(request);
        if (D && response != null) Log.d(TAG, "setSwitchStatusOn = " + response.getStatus());
        return response != null && response.getStatus() == 0;
	}
	
	/**
	 * Returns -1 when no reply arrives; otherwise returns the reply's status.
	 */
	public int  getSwitchStatus(int index) {
	    SwitchGetStatusRequest request = new SwitchGetStatusRequest();
        request.setIndex(index);
        SwitchGetStatusResponse response = sendRequest(request);
        return response != null ? response.getStatus() : -1;
	}
	
    /**
     * Same as setSwitchStatusOn, but sends status 0.
     */
    public boolean setSwitchStatusOff(int index) {
        SwitchSetStatusRequest request = new SwitchSetStatusRequest();
        request.setIndex(index);
        request.setStatus(0);
        SwitchSetStatusResponse response = sendRequest(request);
        if (D && response != null) Log.d(TAG, "setSwitchStatusOff = " + response.getStatus());
        return response != null && response.getStatus() == 0;
    }	
    
    /**
     * Sends status 1 for the lock at the given index. Returns false when no reply arrives or the
     * status is nonzero.
     */
    public boolean setLockStatusOn(int index) {
        LockSetStatusRequest lockSetStatusRequest = new LockSetStatusRequest();
        lockSetStatusRequest.setIndex(index);
        lockSetStatusRequest.setStatus(1);
        LockSetStatusResponse response = sendRequest(lockSetStatusRequest);
        return response != null && response.getStatus() == 0;
    }   
    
    /**
     * Guard variant of setLockStatusOn; its reply class is GuardLockSetStatusResponse.
     */
    public boolean setGuardLockStatusOn(int index) {
        GuardLockSetStatusRequest request = new GuardLockSetStatusRequest();
        request.setIndex(index);
        request.setStatus(1);
        
        GuardLockSetStatusResponse response = sendRequest(request);
        
        return response != null && response.getStatus() == 0;
    }    
    
    public boolean setLockStatusOff(int index) {
        LockSetStatusRequest lockSetStatusRequest = new LockSetStatusRequest();
        lockSetStatusRequest.setIndex(index);
        lockSetStatusRequest.setStatus(0);
        LockSetStatusResponse response = sendRequest(lockSetStatusRequest);
        return response != null && response.getStatus() == 0;
    }  
	
	/**
	 * Returns the reply status, or -1 when no reply arrives.
	 */
	public int setAlarmStatus(int status) {
	    AlarmStatusSetRequest request = new AlarmStatusSetRequest();
	    request.setStatus(status);
	    AlarmStatusSetResponse response = sendRequest(request);
	    
	    return response != null ? response.getStatus() : -1;
	}
	
    /**
     * Any reply is discarded. The DeviceInfo passed here goes inside the request and is separate
     * from the client's own deviceInfo field.
     */
    public void setCMSAlarmStatus(int status, DeviceInfo deviceInfo) {
        CMSAlarmStatusSetRequest request = new CMSAlarmStatusSetRequest();
        request.setStatus(status);
        request.setDeviceInfo(deviceInfo);
        sendRequest(request);
    }	
        
    /**
     * Returns 0 whatever happens; the reply, if any, is never checked.
     */
    public int setColor(byte channel, VideoColor color) {
        ColorSetRequest cs = new ColorSetRequest();
        cs.setColor(color);
        cs.setChannel(channel);

        sendRequest(cs);

        return 0;
    }   


    /**
     * Returns -1 whenever sendRequest yields null, which is always the case for command 0xA300 in
     * CMS mode.
     */
    public int sendPtzCommand(int ch, int command) {
        PtzRequest request = new PtzRequest();
        request.setCommand(command);
        request.setChannel((byte) ch);
        
        PtzResponse response = sendRequest(request);
        return response != null ? response.getStatus() : -1;
    }    
	
	/**
	 * Returns 1 when no reply arrives, unlike the -1 that most other methods here use.
	 */
	public int login(String user, String password) {
		LoginRequest r = new LoginRequest();
		r.setUserName(user);
		r.setPassword(password);

		LoginResponse response = sendRequest(r);
		return response != null ? response.getStatus() : 1;
	}
	
	/**
	 * A non-null value switches the client into CMS mode. Requests then get the DeviceInfo
	 * appended, the ping and reader threads use the CMS message types, and getColor sends
	 * ColorGetCmsRequest. Setting null returns to direct mode.
	 */
	private DeviceInfo deviceInfo;
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
	/**
	 * Command 0x1000 is excluded from CMS handling, so this login goes out without the DeviceInfo
	 * block even when deviceInfo is set. Returns -1 when no reply arrives.
	 */
	public int cmsLogin(String user, String password, int nType, int nOperateType) {
		CMSLoginRequest r = new CMSLoginRequest();
		r.setUserName(user);
		r.setPassword(password);
		r.setnType(nType);
		r.setnOperateType(nOperateType);

		CMSLoginResponse response = sendRequest(r);
		int ret = -1;
		if (response != null) {
			this.cmdLoginRequest = r; //保存请求。
			ret = response.getStatus();
		}
		
		return ret;
	}
	
	/**
	 * The last CMS login request that got any reply, whatever its status.
	 */
	private CMSLoginRequest cmdLoginRequest;
	
    public int setEnvMode(int mode) {
    	EnvModeSetRequest envModeSetRequest = new EnvModeSetRequest();
    	envModeSetRequest.setMode(mode);
    	EnvModeSetResponse response = sendRequest(envModeSetRequest);
    	return response != null ? response.getStatus() : -1;
    }	
    
    /**
     * Both environment-mode methods return -1 when no reply arrives. getEnvMode also returns -1
     * for a reply with nonzero status, because the mode is then never read.
     */
    public int getEnvMode() {
    	EnvModeGetRequest envModeGetRequest = new EnvModeGetRequest();
    	EnvModeGetResponse response = sendRequest(envModeGetRequest);
    	return response != null ? response.getMode() : -1;
    }      
    
    /**
     * Splits the date into the request's time fields. The year is sent as years since 2000, so
     * 2000 + n goes out as n. The month comes from Date.getMonth() plus 1, so January is 1, and
     * the day of the week counts Sunday as 1. Returns null when no reply arrives.
     */
    public List<VideoFile>  getVideoFile(int channel, Date date) {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	
    	VideoListRequest videoListRequest = new VideoListRequest();
    	videoListRequest.setTmYear(cal.get(Calendar.YEAR) - 2000);
    	videoListRequest.setTmDayOfYear(cal.get(Calendar.DAY_OF_YEAR));
    	videoListRequest.setTmDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));  //星期天：1
    	videoListRequest.setTmDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
    	videoListRequest.setTmMon(date.getMonth() + 1);
    	
    	videoListRequest.setTmHour(date.getHours());
    	videoListRequest.setTmMin(date.getMinutes());
    	videoListRequest.setTmSec(date.getSeconds());
    	
    	videoListRequest.setChannel((byte) channel);
    	videoListRequest.setRecordType(0);
    	
    	VideoListResponse response = sendRequest(videoListRequest);
    	
    	return response != null ? response.getFiles() : null;
    } 
    
    private static Date getDate() {
    	Calendar cal = Calendar.getInstance();
    	cal.add(Calendar.HOUR_OF_DAY, -2);
    	return cal.getTime();
    }
    
    /**
     * Playback starts only on a reply with status 0. The response is then given this client and
     * the callback, and receives the data itself.
     */
    public void playVideo(String fileName, int start, int end, Callback callback) {
    	VideoPlayStartRequest videoPlayStartRequest = new VideoPlayStartRequest();
    	videoPlayStartRequest.setFileName(fileName);
    	videoPlayStartRequest.setStartTime(start);
    	videoPlayStartRequest.setEndTime(end);
    	
    	//发送回放请求
    	VideoPlayStartResponse response = sendRequest(videoPlayStartRequest);
    	if (response != null && response.getStatus() == 0) { //回放成功
    		response.setClient(this);
    		response.setCallback(callback);
    		response.startReceiveData();
    	}
    }    
    
    /**
     * Same as the overload above, but it also sends the file size and type from the VideoFile.
     */
    public void playVideo(VideoFile videoFile, Callback callback) {
    	VideoPlayStartRequest videoPlayStartRequest = new VideoPlayStartRequest();
    	videoPlayStartRequest.setFileName(videoFile.getFileName());
    	videoPlayStartRequest.setStartTime(videoFile.getStartTime());
    	videoPlayStartRequest.setEndTime(videoFile.getEndTime());
    	videoPlayStartRequest.setFileSize(videoFile.getFileSize());
    	videoPlayStartRequest.setFileType(videoFile.getFileType());
    	
    	//发送回放请求
    	VideoPlayStartResponse response = sendRequest(videoPlayStartRequest);
    	if (response != null && response.getStatus() == 0) { //回放成功
    		response.setClient(this);
    		response.setCallback(callback);
    		response.startReceiveData();
    	}
    }    
    
    /**
     * Unlike openVideo, this never sets the channel on the response.
     */
    public void guardPlayVideo(int channel, Callback callback) {
    	VideoGuardStartRequest videoGuardStartRequest = new VideoGuardStartRequest();
    	videoGuardStartRequest.setChannel((byte) channel);
    	
    	//发送请求
    	VideoGuardStartResponse response = sendRequest(videoGuardStartRequest);
    	if (response != null && response.getStatus() == 0) {
    		response.setClient(this);
    		response.setCallback(callback);
    		response.startReceiveData();
    	}
    }     
    
    /**
     * Any reply is discarded.
     */
    public void guardStopVideo(int channel) {
    	VideoGuardStopRequest videoGuardStopRequest = new VideoGuardStopRequest();
    	videoGuardStopRequest.setChannel((byte) channel);
    	sendRequest(videoGuardStopRequest);
    }  
	
    /**
     * Returns -1 when no reply arrives; otherwise returns the reply status. Receiving starts only
     * when the status is 0, and the channel is fixed at 0.
     */
    public int CmsGetTalk(Callback callback) {
    	CMSTalkStartRequest cmsTalkStartRequest = new CMSTalkStartRequest();
    	cmsTalkStartRequest.setChannel((byte) 0);
    	CMSTalkStartResponse cmsTalkStartResponse = sendRequest(cmsTalkStartRequest);
    	
    	if (cmsTalkStartResponse == null) {
    		return -1;
    	}
    	if (cmsTalkStartResponse.getStatus() == 0) {
    		cmsTalkStartResponse.setCallback(callback);
    		cmsTalkStartResponse.startReceiveData();
    	}
    	return cmsTalkStartResponse.getStatus();
    }
    
    /**
     * Same pattern as CmsGetTalk, but uses TalkStartRequest.
     */
    public int startTalk(Callback callback) {
    	TalkStartRequest talkStartRequest = new TalkStartRequest();
    	talkStartRequest.setChannel((byte) 0);
    	
    	TalkStartResponse response = sendRequest(talkStartRequest);
    	
    	if (response == null) {
    		return -1;
    	}
    	if (response.getStatus() == 0) {
    		response.setCallback(callback);
    		response.startReceiveData();
    	}
    	return response.getStatus();
    }

    /**
     * Writes straight to the stream and reads no reply; does nothing before start.
     */
    public void stopTalk() {
    	if (socket == null) {
    		return;
    	}
    	TalkEndRequest talkEndRequest = new TalkEndRequest();
    	
    	try {
			talkEndRequest.writeObject(dataOut);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }    
    
    /**
     * Writes one audio chunk directly and waits for no reply; does nothing before start.
     */
    public void sendTalkData(byte[] data, int len) {
    	if (socket == null) {
    		return;
    	}
    	TalkDataRequest talkDataRequest = new TalkDataRequest();
    	talkDataRequest.setChannel((byte) 0);
    	talkDataRequest.setData(data, len);
    	
    	try {
			talkDataRequest.writeObject(dataOut);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Same pattern as startTalk, but sets no channel on the request.
	 */
	public int guardStartTalk(Callback callback) {
		GuardTalkStartRequest talkStartRequest = new GuardTalkStartRequest();
		GuardTalkStartResponse response = sendRequest(talkStartRequest);
		if (response == null) {
			return -1;
		}
		if (response.getStatus() == 0) {
			response.setCallback(callback);
			response.startReceiveData();
		}
		return response.getStatus();
	}
	
    /**
     * Guard version of stopTalk: it writes directly, reads no reply, and does nothing before
     * start.
     */
    public void guardStopTalk() {
    	if (socket == null) {
    		return;
    	}
    	GuardTalkEndRequest talkEndRequest = new GuardTalkEndRequest();
    	try {
			talkEndRequest.writeObject(dataOut);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }  
	
    /**
     * GuardTalkDataRequest sends the first len bytes of data, so data must hold at least len
     * bytes. A len above 32767 wraps when cast to the short length.
     */
    public void guardSendTalkData(byte[] data, int len) {
        if (socket == null) {
            return;
        }
        GuardTalkDataRequest talkDataRequest = new GuardTalkDataRequest();
        talkDataRequest.setData(data, len);
        
        try {
            talkDataRequest.writeObject(dataOut);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

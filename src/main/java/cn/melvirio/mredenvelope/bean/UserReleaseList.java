/*
 * Groups the red envelopes a user released under one year label.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class UserReleaseList implements Serializable {

	public String YearName;
	public List<RedEnvelopeList> RedList;
}

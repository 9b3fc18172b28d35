/*
 * Holds one complaint as eight string fields with plain getters and setters; the list adapter
 * reads six of them to fill a row.
 */
package callevik.com.health;

/**
 * One complaint row of the local table that MySQLiteHelper keeps.
 */
public class Lead {
    private String id, department, subject, date, msg, from, status, policy_no;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Lead() {
    }

    /**
     * All eight parameters are strings, so a swapped pair still compiles; the order is id,
     * department, subject, date, msg, from, status, policy_no.
     */
    public Lead(String id, String department, String subject, String date, String msg, String from, String status, String policy_no) {
        this.id = id;
        this.department = department;
        this.subject = subject;
        this.date = date;
        this.msg = msg;
        this.from = from;
        this.status = status;
        this.policy_no = policy_no;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getdepartment() { return department; }
    public void setdepartment(String department) { this.department = department; }
    public String getsubject() { return subject; }
    public void setsubject(String subject) { this.subject = subject; }
    public String getdate() { return date; }
    public void setdate(String date) { this.date = date; }
    public String getmsg() { return msg; }
    public void setmsg(String msg) { this.msg = msg; }
    public String getfrom() { return from; }
    public void setfrom(String from) { this.from = from; }
    public String getstatus() { return status; }
    public void setstatus(String status) { this.status = status; }
    public String getpolicy_no() { return policy_no; }
    public void setpolicy_no(String policy_no) { this.policy_no = policy_no; }

    @Override
    public String toString() {
        // Lists every field by name; a field that was never set prints as null.
        return "Lead [id=" + id + ", department=" + department + ", subject=" + subject + ", date=" + date
                + ", msg=" + msg + ", from=" + from + ", status=" + status + ", policy_no=" + policy_no + "]";
    }
}

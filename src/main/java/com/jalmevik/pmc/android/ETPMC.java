/*
 * Drives a single-activity Android client: each screen is a layout swapped in with setContentView,
 * and public methods taking a View act as click handlers. Login sends user name, password and
 * company. A positive result becomes userid and the name becomes username, and later list calls
 * send these as their key. Every remote call builds a SOAP 1.1 envelope with an operation name and
 * string properties, posts it to one URL and action, and splits the single result string into
 * rows. Search results lead to onClick, which opens an invoice and stores the job id that the
 * hours and notes screens send.
 */
package com.jalmevik.pmc.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmevik.pmc.android.TO.UserAuthenTO;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ETPMC extends Activity implements View.OnClickListener
{
    /**
     * Every call in this class posts to URL with this same SOAP action; the operation is chosen
     * only by the method name given to each SoapObject, such as recordHour, notes or invoice.
     */
    String SOAP_ACTION = "http://demo.pmcservice.example/services/webservice.php";
    String URL = "https://demo.pmcservice.example/services/webservice.php";
    /**
     * Namespace of every request object built here; METHOD_NAME is the login operation used by
     * verifyUser and METHOD_PLIST the project list fetched by getProjectList.
     */
    String NAMESPACE="http://tempuri.org/";
    String METHOD_NAME="wsmethod";
    String METHOD_PLIST="projectList";
    /**
     * Records which main-menu section was last opened: projects, client and contacts set its
     * mainmenu before swapping layouts.
     */
    FlowPath fp = new FlowPath();
    /**
     * "0" means no one is logged in: homePage shows the login screen for it, btnLogout restores
     * it, and verifyUser replaces it with the positive login result. loadProjects and
     * getProjectList send it as the user key.
     */
    String userid = "0";
    /**
     * These arrays stay null until the matching SOAP call succeeds, and they keep their last
     * values between screens; pnames and items are emptied each time their call is made.
     */
    String[] pnames,pjnames,ctnames,items;
    /**
     * Client rows from the last successful clientList call, split on "-" rather than on commas.
     */
    String[] cnames;
    /**
     * Login name sent as uname by loadContacts and loadClients; set after a successful login and
     * cleared by btnLogout.
     */
    String username = "";
    /**
     * jobid is set from the clicked search row when an invoice opens and is then sent by addHours
     * and addNotes, so those screens refer to the last invoice shown.
     */
    String jobid,hour,notes;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Only the contact button is wired here in code; its click goes through onClick to the
        // contact layout.
        ImageButton btnContact = (ImageButton) findViewById(R.id.btnContact);
        btnContact.setOnClickListener(this);
    }
	public void sendEmail(View view)
	{
	      // The email layout must be set first, because findViewById below searches only the
	      // current content view.
	      setContentView(R.layout.email);
	        final ImageButton btnEmail = (ImageButton) findViewById(R.id.emailbtn);
	        final EditText address = (EditText) findViewById(R.id.emailet1);
	        final EditText subject = (EditText) findViewById(R.id.emailet2);
	        final EditText body =  (EditText) findViewById(R.id.emailet3);
	        btnEmail.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	                // The fields are read when the send button is clicked, so the text as typed at
	                // that moment is sent as subject, body and recipient; any exception is logged
	                // and its message shown as a toast, leaving the email screen open.
	                try
					{
						GMailSender sender = new GMailSender("sender@mail.example", "SENDER_PASSWORD");
					    sender.sendMail(subject.getText().toString(), body.getText().toString(), "sender@mail.example",address.getText().toString());
					}
					catch (Exception e)
					{
						 Log.e("SendMail", e.getMessage(), e);
						 Toast.makeText(ETPMC.this, e.getMessage(), Toast.LENGTH_LONG).show();
					}
	              
	            }
	        });
	}
	public void backToInvoice(View view)
	{
		setContentView(R.layout.invoice);
	}
	public void recordHour(View view)
	{
		// The hours layout is set before the submit button is looked up and bound, and addHours
		// later reads the hour and description fields from this same layout on each click.
		setContentView(R.layout.hours);
		final Button btnSubmit = (Button) findViewById(R.id.newSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				addHours();
			}
		});
	}
	private  void addHours()
	{
		EditText hrsedit = (EditText) findViewById(R.id.hrset2);
		EditText desedit = (EditText) findViewById(R.id.deset1);
		// Sends jobid, the description text and the hours, all as strings, to the recordHour
		// operation; the reply is not inspected, and a failure shows no message on screen.
		UserAuthenTO uato = new UserAuthenTO();
		SoapObject request = new SoapObject(NAMESPACE, "recordHour");

		PropertyInfo pinfoid = new PropertyInfo();
		PropertyInfo pinfohr = new PropertyInfo();
		PropertyInfo pinfodes = new PropertyInfo();
		pinfoid.name = "jobid";
		pinfodes.name = "desription";
		pinfohr.name = "hour";
		pinfoid.type = PropertyInfo.STRING_CLASS;
		pinfodes.type = PropertyInfo.STRING_CLASS;
		pinfohr.type = PropertyInfo.STRING_CLASS;
		// jobid is whatever onClick stored when an invoice was last opened from the search
		// results.
		request.addProperty(pinfoid,jobid);
		request.addProperty(pinfodes,desedit.getText().toString());
		request.addProperty(pinfohr,hrsedit.getText().toString());

		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttp = new HttpTransportSE(URL);

		try
		{
		androidHttp.call(SOAP_ACTION, envelope);
		}
		catch (IOException ioex)
		{
		uato.status = ioex.getMessage().toString();
		}
		catch (XmlPullParserException xppex)
		{
		uato.status =  xppex.getMessage().toString();
		}
	}
	/**
	 * addNotes runs when the notes screen's Submit is clicked, so it reads the note as typed.
	 */
	public void notes(View view)
	{
		setContentView(R.layout.notes);
		final Button btnSubmit = (Button) findViewById(R.id.newSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				addNotes();
			}
		});
	}
	 private  void addNotes()
		{
			EditText noteedit = (EditText) findViewById(R.id.etnotes);
			UserAuthenTO uato = new UserAuthenTO();
			// Sends the current jobid and the note text to the notes operation; as in addHours,
			// nothing from the reply is shown.
			SoapObject request = new SoapObject(NAMESPACE, "notes");

			PropertyInfo pinfoid = new PropertyInfo();
			PropertyInfo pinfonote = new PropertyInfo();
			
			pinfoid.name = "jobid";
			pinfonote.name = "notes";
			pinfoid.type = PropertyInfo.STRING_CLASS;
			pinfonote.type = PropertyInfo.STRING_CLASS;
			
			request.addProperty(pinfoid,jobid);
			request.addProperty(pinfonote,noteedit.getText().toString());
			

			SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttp = new HttpTransportSE(URL);

			try
			{
			androidHttp.call(SOAP_ACTION, envelope);
			}
			catch (IOException ioex)
			{
			uato.status = ioex.getMessage().toString();
			}
			catch (XmlPullParserException xppex)
			{
			uato.status =  xppex.getMessage().toString();
			}
		}
	
	/**
	 * Any exception from reading the fields or from verifyUser, including a non-numeric login
	 * result, is caught here, printed and shown to the user.
	 */
	public void btnSubmit(View view)
	{
		try
		{
		// Builds the credentials from the login screen's three fields; verifyUser itself switches
		// the screen and stores userid and username, so the login outcome shows through those
		// fields.
		UserAuthenTO uato = new UserAuthenTO();
        EditText etUN = (EditText) findViewById(R.id.etUserName);
        EditText etPW = (EditText) findViewById(R.id.etPassword);
        EditText etSD = (EditText) findViewById(R.id.etSDomain);
		uato.username = etUN.getText().toString();
		uato.password = etPW.getText().toString();
		uato.companyname = etSD.getText().toString();
		uato = verifyUser(uato);
		}
		 catch (Exception e) {
	            e.printStackTrace();
	            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	        }
	}
   
    public void cmdAbout(View v)
    {
		setContentView(R.layout.about);
    }
    public void projects(View view)
    {
    	fp.mainmenu = "Projects";
    	// Unlike client and contacts, the options menu opens without a remote call; the status
    	// handlers such as cmdActive load the project list afterwards.
    	setContentView(R.layout.optionmenu);
  	  
    }
    public void client(View view)
    {
    	fp.mainmenu = "Clients";
    	setContentView(R.layout.clients);
    	// loadClients must run after setContentView, since it looks up llClients in the clients
    	// layout.
    	loadClients();
    }
    public void contacts(View view)
    {
    	fp.mainmenu = "Contacts";
    	setContentView(R.layout.contacts);
    	// loadContacts must run after setContentView, since it looks up llContacts in the contacts
    	// layout.
    	loadContacts();
    }
    
    public void loadContacts()
    {
      UserAuthenTO uato = new UserAuthenTO();
       // Sends username to contactList and shows one white row per comma-separated entry with
       // square brackets removed. Example: a result of "[Ann,Bob]" splits to "[Ann" and "Bob]" and
       // shows rows Ann and Bob.
       SoapObject request = new SoapObject(NAMESPACE, "contactList");
       PropertyInfo pinfoun = new PropertyInfo();
       pinfoun.name = "uname";
       pinfoun.type = PropertyInfo.STRING_CLASS;

       request.addProperty(pinfoun,username);
       SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
       envelope.setOutputSoapObject(request);
       HttpTransportSE androidHttp = new HttpTransportSE(URL);
       try
       {
       androidHttp.call(SOAP_ACTION, envelope);
      
        uato.status = ((SoapObject) envelope.getResponse()).getProperty("result").toString();
       ctnames = uato.status.split(",");

       LinearLayout ll = (LinearLayout) findViewById(R.id.llContacts);

       // Clearing first keeps rows from stacking if the list is loaded again on the same layout.
       ll.removeAllViews();
       TableLayout tl = new TableLayout(this);
       for (String string : ctnames)
       {
       // The shared tv field is reassigned for each row; each TextView is fixed at 320 pixels
       // wide.
       tv = new TextView(this);
       tv.setWidth(320);
   	   string = string.replace("[","");
   	   string = string.replace("]","");
       tv.setText(string);
       tv.setTextColor(Color.BLACK);
       tv.setBackgroundColor(Color.WHITE);

       TableRow tr = new TableRow(this);
       tr.addView(tv);

       tl.addView(tr);
      }
       ll.setBackgroundColor(Color.WHITE);
       ll.addView(tl);
       }
       catch (IOException ioex)
       {
       // On a transport or parse failure the message is shown as a toast and no rows are added.
       uato.status = ioex.getMessage().toString();
       Toast.makeText(this, uato.status, Toast.LENGTH_LONG).show();
       }
       catch (XmlPullParserException xppex)
       {
       uato.status =  xppex.getMessage().toString();
       Toast.makeText(this, uato.status, Toast.LENGTH_LONG).show();
       }

    
    }
    public void amoutMM(View view)
    {
  	  setContentView(R.layout.about);
    }
    public void contactMM(View view)
    {
  	  setContentView(R.layout.contact);
    }
    
    public void backOptionMenu(View view)
    {
 	  setContentView(R.layout.optionmenu);
    }
    public void backToMainMenu(View view)
    {
  	  setContentView(R.layout.mainmenu);
    }
    public void btnLogout(View view)
    {
 	  // Resetting userid to "0" makes homePage send the user back to the login screen.
 	  userid = "0";	
 	  username = "";
 	  setContentView(R.layout.main);
    }
    public void loadClients()
    {
      UserAuthenTO uato = new UserAuthenTO();
       // Works like loadContacts but splits the result on "-" and strips "[" and "," from each
       // piece; for "Acme,-Beta," the rows are Acme and Beta. A failure adds no rows and shows no
       // message.
       SoapObject request = new SoapObject(NAMESPACE, "clientList");
       PropertyInfo pinfoun = new PropertyInfo();
       pinfoun.name = "uname";
       pinfoun.type = PropertyInfo.STRING_CLASS;

       request.addProperty(pinfoun,username);
       SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
       envelope.setOutputSoapObject(request);
       HttpTransportSE androidHttp = new HttpTransportSE(URL);
       try
       {
       androidHttp.call(SOAP_ACTION, envelope);
      
        uato.status = ((SoapObject) envelope.getResponse()).getProperty("result").toString();
        
       cnames = uato.status.split("-");
       LinearLayout ll = (LinearLayout) findViewById(R.id.llClients);
       ll.removeAllViews();
       TableLayout tl = new TableLayout(this);
       for (String string : cnames)
       {
       tv = new TextView(this);
       tv.setWidth(320);
   	   string = string.replace("[","");
   	   string = string.replace(",","");
       tv.setText(string.replace("-", ""));
       tv.setTextColor(Color.BLACK);
       tv.setBackgroundColor(Color.WHITE);

       TableRow tr = new TableRow(this);
       tr.addView(tv);

       tl.addView(tr);
      }
       ll.setBackgroundColor(Color.WHITE);
       ll.addView(tl);
       }
       catch (IOException ioex)
       {
       uato.status = ioex.getMessage().toString();
       }
       catch (XmlPullParserException xppex)
       {
       uato.status =  xppex.getMessage().toString();
       }

    
    }
    public void cmdActive(View v)
    {
    	// The four status handlers share the pbystatus layout and differ only in the code passed:
    	// "1" here, "2" for cmdPrelim, "3" for cmdArchived and "4" for cmdInactive.
    	setContentView(R.layout.pbystatus);
    	loadProjects("1");
    }
    public void contactPage(View v)
    {
		setContentView(R.layout.contact);
    }
    public void aboutMM(View v)
    {
		setContentView(R.layout.about);
    }
    public void cmdPrelim(View v)
    {
    	setContentView(R.layout.pbystatus);
    	loadProjects("2");
    }
    public void cmdArchived(View v)
    {
    	setContentView(R.layout.pbystatus);
    	loadProjects("3");
    }
    public void cmdInactive(View v)
    {
    	setContentView(R.layout.pbystatus);
    	loadProjects("4");
    }
    public void homePage(View v)
    {
		// Digits have no case, so this is an exact test for "0"; any other userid was set by a
		// successful login.
		if(userid.equalsIgnoreCase("0"))
		 setContentView(R.layout.main);
		else
    	setContentView(R.layout.mainmenu);
    }
    public void loadProjects(String status)
    {
      UserAuthenTO uato = new UserAuthenTO();
       // Sends userid and the status code to projByStatus and lists the comma-separated result
       // with "[", "," and "]" removed, so "[P1,P2]" shows rows P1 and P2. These rows are plain
       // text with no click handler, and a failure adds no rows and shows no message.
       SoapObject request = new SoapObject(NAMESPACE, "projByStatus");
       PropertyInfo pinfouid = new PropertyInfo();
       PropertyInfo pinfost = new PropertyInfo();
       pinfouid.name = "userid";
       pinfost.name = "status";
       pinfouid.type = PropertyInfo.STRING_CLASS;
       pinfost.type = PropertyInfo.STRING_CLASS;

       request.addProperty(pinfouid,userid);
       request.addProperty(pinfost,status);
       SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
       envelope.setOutputSoapObject(request);
       HttpTransportSE androidHttp = new HttpTransportSE(URL);
       try
       {
       androidHttp.call(SOAP_ACTION, envelope);
       SoapObject response = (SoapObject) envelope.getResponse();
      
        uato.status = response.getProperty("result").toString();
        
       pjnames = uato.status.split(",");
       LinearLayout ll = (LinearLayout) findViewById(R.id.pjByStatus);
       ll.removeAllViews();
       TableLayout tl = new TableLayout(this);
       for (String string : pjnames)
       {
       tv = new TextView(this);
       tv.setWidth(320);
   	   string = string.replace("[","");
   	   string = string.replace(",","");
   	   string = string.replace("]","");
       tv.setText(string);
       tv.setTextColor(Color.BLACK);
       tv.setBackgroundColor(Color.WHITE);

       TableRow tr = new TableRow(this);
       tr.addView(tv);

       tl.addView(tr);
      }
       ll.setBackgroundColor(Color.WHITE);
       ll.addView(tl);
       }
       catch (IOException ioex)
       {
       uato.status = ioex.getMessage().toString();
       }
       catch (XmlPullParserException xppex)
       {
       uato.status =  xppex.getMessage().toString();
       }

    
    }
    public void cmdSearch(View view)
    {
       setContentView(R.layout.search);
       // The project list is fetched once per visit to the search screen; typing then filters the
       // cached pnames without new calls.
       getProjectList();
       final EditText etSch = (EditText) findViewById(R.id.etSearch);
       // Refresh the search results whenever the search text changes
       etSch.addTextChangedListener(new TextWatcher() {
           // All three callbacks rebuild the list, so one edit redraws it three times, once from
           // the text as it was before the change.
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               showSearchResults();
           }
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               showSearchResults();
           }
           public void afterTextChanged(Editable s) {
             showSearchResults();
           }
       });
    }
    public void searchString(View view)
    {
       EditText etSch = (EditText) findViewById(R.id.etSearch);
       LinearLayout ll = (LinearLayout) findViewById(R.id.llSResult);
       ll.removeAllViews();
       TableLayout tl = new TableLayout(this);
       // Filtering starts only at four or more characters; shorter text leaves an empty table.
       // This match is case-sensitive, unlike showSearchResults.
       if(etSch.getText().toString().length() > 3)
       {
          	  
          	  // Matches become Buttons with ids counted from 0 in match order, each routed to
          	  // onClick, whose default branch opens the invoice.
          	  int resultId = 0;
              for (String string : pnames)
              {
               if (string.contains(etSch.getText().toString()))
               {
              tv = new Button(this);
              tv.setWidth(320);
              tv.setId(resultId);
              tv.setOnClickListener(this);
              tv.setText(string);

              TableRow tr = new TableRow(this);
              tr.addView(tv);

              tl.addView(tr);
              resultId++;
               }
              }   
        }
        // The table is added even when empty, replacing any earlier results.
        ll.setBackgroundColor(Color.WHITE);
               ll.addView(tl);
        
       }
    public void selectedItem(View v)
    {
  	  
       TextView view = (TextView) findViewById(v.getId());
       
    }
    /**
     * Holds whichever row view was last built by a list method or by onClick; each builder
     * reassigns it before use.
     */
    TextView tv;
	public void onClick(View view) {
		// Fixed buttons switch layouts; any other id, such as the 0, 1, 2 ids given to search
		// results, falls to default and opens an invoice.
		switch (view.getId()) {
       // A click on btnSubmit leaves the screen unchanged here.
       case R.id.btnSubmit:
               break;
        case R.id.btnAbout: 
                setContentView(R.layout.about);
               break;
        case R.id.btnContact: 

        	setContentView(R.layout.contact);
         	             break;
        case R.id.btnProject: 

        	        setContentView(R.layout.optionmenu);
        	             break;
        default:   
        	
            // The row's text is read before the invoice layout replaces the search screen; after
            // setContentView this lookup would no longer find the search row.
            TextView tvSItem = (TextView) findViewById(view.getId());
            String itemText = tvSItem.getText().toString();
            setContentView(R.layout.invoice);
            LinearLayout ll = (LinearLayout) findViewById(R.id.llIn);
  	        ll.removeAllViews();
  	        TableLayout tl = new TableLayout(this);
  	        
  	        // Characters 1 to 6 of the item hold the job id, the rest is shown as the project name
  	        TextView tvCmp = new TextView(this);
    	    // The clicked text must have at least seven characters, or substring throws. Example:
    	    // for "[123456 Roof" the job id becomes "123456" and the name shown is " Roof".
    	    String projectName = itemText.substring(7,itemText.length());
       	    tvCmp.setText(projectName);
   	        tvCmp.setTextColor(Color.BLACK);
   	        tvCmp.setBackgroundColor(Color.WHITE);
   	        TableRow tr = new TableRow(this);
   	        tr.addView(tvCmp);
   	        tl.addView(tr);
  	        // This row holds an empty TextView as a spacer between the name and the figures; tv is
  	        // reassigned for the value rows right after.
  	        TableRow tr1 = new TableRow(this);
   	        tv = new TextView(this);
   	        tr1.addView(tv);
   	     tl.addView(tr1);
       	    SoapObject request = new SoapObject(NAMESPACE, "invoice");
       	    PropertyInfo pinfoun = new PropertyInfo();
       	    pinfoun.name = "jobid";
       	    pinfoun.type = PropertyInfo.STRING_CLASS;

             jobid = itemText.substring(1,7);
             request.addProperty(pinfoun,jobid);
             SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
             envelope.setOutputSoapObject(request);
             HttpTransportSE androidHttp = new HttpTransportSE(URL);
             // Starting from an empty array means a failed call leaves the invoice with only the
             // name and spacer rows, after a toast with the error.
             items = new String[0];
            try
       	     {
       	      androidHttp.call(SOAP_ACTION, envelope);
       	      SoapObject response = (SoapObject) envelope.getResponse();
       	      String rslt = response.getProperty("result").toString();
       	      // The result is split on "-"; each piece maps by its position to one labelled row
       	      // below.
       	      items = rslt.split("-");
       	     }
            catch (IOException ioex)
       	    {
       	    	Toast.makeText(this, ioex.getMessage(), Toast.LENGTH_LONG).show();
       	    }
       	    catch (XmlPullParserException xppex)
       	    {
       	    	Toast.makeText(this, xppex.getMessage(), Toast.LENGTH_LONG).show();
       	    }
           // position picks the label. Piece 1 always shows $0.00 whatever it holds, piece 4
           // becomes a dashed separator with no value, piece 8 has no dollar sign, and pieces from
           // 10 on produce blank rows. With ten pieces the rows run from Original Contract to
           // UnBilled Amount.
           int position = 0;
       	    for (String string : items)
       	    {
       	        tv = new TextView(this);
       	        TextView tvValue = new TextView(this);
       	        String label = "",value = "";
       	        switch(position) {
    
       	        case 0: label = "Original Contract";
       		            value = " $" + string;
       		            break;
       	        
       	        case 1: label = "+Reimbursement";
                        value = "$0.00";
                        break;
       	        
       	        case 2: label = "-Costs";
		                value = " $" + string;
		                break;
       	        
       	        case 3: label = "=Profit";
		                value = " $" + string;
		                break;
       	        
       	        case 4: label = "-----------";
		                break;
       	        
       	        case 5: label = "Billed to date";
		                value = " $" + string;
		                break;
       	        
       	        case 6: label = "Paid";
		                value = " $" + string;
		                break;
       	        
       	        case 7: label = "Balance";
		                value = " $" + string;
		                break;
       	        
       	        case 8: label = "Average Days";
		                value = "" + string;
		                break;

       	        case 9: label = "UnBilled Amount";
		                value = " $" + string;
		                break;
       	        
       	        default :
       	        	    break;
       	        }       
       	        tv.setText(label);
       	   	    // Label and value cells are 35 and 50 pixels wide and 20 high with 15sp text;
       	   	    // labels align left in black, values right in blue.
       	   	    tv.setWidth(35);
       	   	    tv.setTextSize(15);
       	   	    tv.setHeight(20);
       	   	    tvValue.setText(value);
       	   	    tvValue.setWidth(50);
       	   	    tvValue.setTextSize(15);
       	   	    tvValue.setHeight(20);
      
       	   	    tv.setGravity(Gravity.LEFT);
       	   	    tvValue.setGravity(Gravity.RIGHT);
       	        tv.setTextColor(Color.BLACK);
       	        tvValue.setTextColor(Color.BLUE);
       	        tv.setBackgroundColor(Color.WHITE);
       	        tvValue.setBackgroundColor(Color.WHITE);
       	        TableRow tr2 = new TableRow(this);
       	        tr2.addView(tv,0);
       	        tr2.addView(tvValue,1);
       	        tl.addView(tr2);
       	        position++;
       	       }
       	   ll.addView(tl);
               break;
       }

	}
	 public void backSearch(View view)
	    {
	       // Re-inflates the search screen and attaches a fresh watcher but does not call
	       // getProjectList, so filtering uses the pnames from the last cmdSearch.
	       setContentView(R.layout.search);
	       final EditText etSch = (EditText) findViewById(R.id.etSearch);
	       // Refresh the search results whenever the search text changes
	       etSch.addTextChangedListener(new TextWatcher() {
	           public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	   showSearchResults();
	           }
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	               showSearchResults();
	           }
	           public void afterTextChanged(Editable s) {
	             showSearchResults();
	           }
	       });
	    }
	  public void showSearchResults()
	  {
	       // Case-insensitive twin of searchString: name and typed text are both lowercased, so
	       // "roof" matches "Big Roof Job". Text of three or fewer characters clears the results.
	       // Matching rows are clickable TextViews with ids 0, 1, 2 in match order, handled by
	       // onClick.
	       EditText etSch = (EditText) findViewById(R.id.etSearch);
	       LinearLayout ll = (LinearLayout) findViewById(R.id.llSResult);
	       ll.removeAllViews();
	       TableLayout tl = new TableLayout(this);
	       if(etSch.getText().toString().length() > 3)
	       {
	          	  
	          	  int resultId = 0;
	              for (String string : pnames)
	              {
	            	  String lowerName = string.toLowerCase();
	               if (lowerName.contains(etSch.getText().toString().toLowerCase()))
	               {
	              tv = new TextView(this);
	              tv.setWidth(320);
	              tv.setId(resultId);
	              tv.setOnClickListener(this);
	              tv.setPadding(0,2,0,2);
	              tv.setText(string);
	              tv.setGravity(Gravity.LEFT);
	              tv.setTextColor(Color.BLACK);
	              tv.setBackgroundColor(Color.WHITE);

	              TableRow tr = new TableRow(this);
	              tr.addView(tv);

	              tl.addView(tr);
	              resultId++;
	               }
	              }   
	        }
	             ll.setBackgroundColor(Color.WHITE);
	          ll.addView(tl);
	  }
	  /**
	   * Fills pnames from projectList for the current userid; on failure pnames is left empty.
	   */
	  public void getProjectList()
	  {
	        // The result is split on commas without removing brackets, so any brackets in the
	        // result stay in the names and in the text that search matches against.
	        UserAuthenTO uato = new UserAuthenTO();
	           SoapObject request = new SoapObject(NAMESPACE, METHOD_PLIST);
	           PropertyInfo pinfoun = new PropertyInfo();
	           pinfoun.name = "userid";
	           pinfoun.type = PropertyInfo.STRING_CLASS;

	           request.addProperty(pinfoun,userid);
	           SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	           envelope.setOutputSoapObject(request);
	           HttpTransportSE androidHttp = new HttpTransportSE(URL);
	           pnames = new String[0];
	           try
	           {
	           androidHttp.call(SOAP_ACTION, envelope);
	           uato.status = ((SoapObject) envelope.getResponse()).getProperty("result").toString();
	           pnames = uato.status.split(",");
	           }
	           catch (IOException ioex)
	           {
	           uato.status = ioex.getMessage().toString();
	           }
	           catch (XmlPullParserException xppex)
	           {
	           uato.status =  xppex.getMessage().toString();
	           }
	  }
    private  UserAuthenTO verifyUser(UserAuthenTO uato)
    {

	  // Sends uname, pword and cname to the login operation. A positive result such as "42" stores
	  // username, shows the main menu and sets userid to "42"; "0" or a negative value shows the
	  // invalid-login toast.
	  SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

	  PropertyInfo pinfoun = new PropertyInfo();
	  PropertyInfo pinfopd = new PropertyInfo();
	  PropertyInfo pinfocn = new PropertyInfo();
	  pinfoun.name = "uname";
      pinfoun.type = PropertyInfo.STRING_CLASS;
	  request.addProperty(pinfoun,uato.username.toString());
	  pinfopd.name = "pword";
      pinfopd.type = PropertyInfo.STRING_CLASS;
	  request.addProperty(pinfopd,uato.password.toString());
	  pinfocn.name = "cname";
      pinfocn.type = PropertyInfo.STRING_CLASS;
	  request.addProperty(pinfocn,uato.companyname.toString());
	  SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	  envelope.setOutputSoapObject(request);
	  HttpTransportSE androidHttp = new HttpTransportSE(URL);
	  try
	  {
	  androidHttp.call(SOAP_ACTION, envelope);
	  SoapObject response = (SoapObject) envelope.getResponse();
      // status keeps the raw result so it can become userid on success.
      uato.status = response.getProperty("result").toString();
  	  if (Integer.valueOf(response.getProperty("result").toString()) > 0)
	  {
  		  username = uato.username;
		  setContentView(R.layout.mainmenu);   
		  userid = uato.status;
	  }
  	  else
  	  {
  		// On rejection the status text replaces the numeric result; userid keeps "0".
  		uato.status = "InValid User";
  		Toast.makeText(this, "Invalid Username / Password", Toast.LENGTH_LONG).show();
  	  }
	  }
	  catch (IOException ioex)
	  {
	  // A transport or parse failure leaves userid and the screen unchanged and only sets the
	  // returned status.
	  uato.status = ioex.getMessage().toString();
	  }
	  catch (XmlPullParserException xppex)
	  {
	  uato.status =  xppex.getMessage().toString();
	  }
	  return uato;
    }
}

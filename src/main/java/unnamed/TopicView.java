/*
 * Shows a help-style page for the topic chosen in a TopicScreen: a title and a list of key and
 * value text pairs drawn one under another. refresh reads the model's topicId and topicFlags and
 * rebuilds the pairs with addItem only when either changed, then wraps all text to the screen
 * width. The pair arrays start at five and grow when a topic needs more. paint draws what refresh
 * built, and onAction opens the setup screen from the single button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TopicView extends Screen
{			  
  private TopicScreen model;
  private ButtonItem actionItem;

  private TextBlock titleBox;
  private TextBlock[] keyBoxes;
  private TextBlock[] valueBoxes;
  private int itemCount;
  
  private int shownId;
  private int shownFlags;

  private Layout labelFont;
  private Layout valueFont;
  
  private String separator = ":";
  /**
   * Set true in the constructor and not changed here, so topics 100 use strings 585 and 579.
   */
  private boolean useAltLayout;
  
  public TopicView(int id, FormScreen screen)
  {
    super(id, Strings.get(577));
    this.useAltLayout = true;

    this.model = (TopicScreen)screen;
    this.itemCount = 0;
    this.shownFlags = shownId = 0;
    this.labelFont = AppConfig.titleLayout;
    this.valueFont = AppConfig.textLayout;
  }
  
  /**
   * Creates five key and value boxes up front; topics with more pairs make addItem grow the
   * arrays.
   */
  public final void initialize()
  {
    super.initialize();
    resetLayout();
    this.titleBox = new TextBlock(null, 4);
    this.keyBoxes = new TextBlock[5];
    this.valueBoxes = new TextBlock[5];

    for (int i = 0; i < this.keyBoxes.length; i++)
    {
      this.keyBoxes[i] = new TextBlock(null, 4);
      this.valueBoxes[i] = new TextBlock(null, 8);
    }

    this.actionItem = new ButtonItem((short)417);
    
    addButton(this.actionItem);
    addCommand(6);
    addCommand(0);
  }

  /**
   * Topics not listed in the switch produce no pairs and an empty title.
   */
  public final void refresh()
  {
    resetLayout();
    
    int id = model.topicId;
    int flags = model.topicFlags;

    // The text is rebuilt only when the topic or its flags changed
    if ((this.shownId != id) || (this.shownFlags != flags))
    {
      this.titleBox.setContent(null, false);
      for (int i = 0; i < this.valueBoxes.length; i++)
      {
        this.valueBoxes[i].setContent(null, false);
      }

      this.itemCount = 0;

      switch (id)
      {
        case 100:
          if (Config.trafficFeature)
          {
            if (this.useAltLayout)
              addItem((short)584, false, (short)585);
            else
              addItem((short)584, false, (short)589);

          }

          if (Config.voiceFeature)
          {
            addItem((short)586, false, (short)587);
          }

          addItem((short)471, true, (short)580);

          addItem((short)480, true, (short)582);

          if (this.useAltLayout)
            addItem((short)469, true, (short)579);
          else 
            addItem((short)469, true, (short)588);

          addItem((short)472, true, (short)581);

          if (Config.inboxFeature)
          {
            addItem((short)511, true, (short)583);
          }
          break;
        
        case 300:
          this.titleBox.setString(Strings.get(610));
          addItem((short)233, true, (short)613);
          addItem((short)234, true, (short)611);
          addItem((short)380, true, (short)614);

          addItem((short)358, true, (short)612);
          addItem((short)615, false, (short)616);
          break;
        
        case 499:
          this.titleBox.setChars(Strings.getChars(617));
          addItem((short)501, true, (short)618);
          break;
        
        case 600:
          this.titleBox.setContent(Strings.getChars(606), false);
          addItem((short)479, true, (short)608);

          addItem((short)480, true, (short)648);
          addItem((short)481, true, (short)609);

          addItem((short)472, true, (short)607);
          break;
       
        case 601:
          this.titleBox.setChars(Strings.getChars(593));
          addItem((short)207, true, (short)594);
          addItem((short)208, true, (short)597);
          addItem((short)211, true, (short)599);
          addItem((short)213, true, (short)596);
          addItem((short)206, true, (short)598);

          addItem((short)592, false, (short)595);
          break;
        
        case 602:
          this.titleBox.setChars(Strings.getChars(621));
          addItem((short)376, true, (short)624);
          addItem((short)359, true, (short)625);
          break;
        
        case 650:
          this.titleBox.setContent(Strings.getChars(600), false);
          // Bit 0x2 adds four pairs and bit 0x1 one more, plus two when both are set. Example:
          // flags 3 give seven pairs, so addItem grows the arrays past five.
          if ((flags & 0x2) != 0)
          {
            addItem((short)458, true, (short)646);
            addItem(Globals.getLabelId(), true, (short)647);
            addItem((short)359, true, (short)602);
            addItem((short)376, true, (short)605);
          }
          if ((flags & 0x1) != 0)
          {
            addItem((short)367, true, (short)601);
            if ((flags & 0x2) != 0)
            {
              addItem((short)368, true, (short)604);
              addItem((short)369, true, (short)603);
            }
          }
          break;
        
        case 610:
          this.titleBox.setContent(Strings.getChars(649), false);
          addItem((short)201, true, (short)650);
          addItem((short)200, false, (short)651);
          addItem((short)199, false, (short)652);
          addItem((short)370, true, (short)653);
          break;
       
        case 651:
          this.titleBox.setChars(Strings.getChars(626));
          addItem((short)202, true, (short)627);
          addItem((short)204, true, (short)628);
          break;
        
        case 910:
          this.titleBox.setString("");
          addItem((short)-1, false, (short)636);
          break;
      }

      // Example: a width of 240 gives 214. Keys and the title are wrapped with a limit of 10,
      // values with 30.
      int wrapWidth = this.width - 18 - 8;
      Convert.wrap(this.titleBox, this.labelFont, 10, wrapWidth);
      for (int i = 0; i < this.itemCount; i++) {
        Convert.wrap(this.keyBoxes[i], this.labelFont, 10, wrapWidth);
        Convert.wrap(this.valueBoxes[i], this.valueFont, 30, wrapWidth);
      }
      this.shownId = id;
      this.shownFlags = flags;
    }
  }

  /**
   * An id of -1 gives empty text, and keys with withSeparator get ":" appended. Growth happens
   * only when every slot is in use: copies are made at itemCount + 2, and the new slots get fresh
   * boxes. Example: a sixth pair grows five slots to seven and fills slots 5 and 6. Grown arrays
   * stay for later topics.
   */
  private void addItem(short keyId, boolean withSeparator, short valueId) {
    char[] value = valueId == -1 ? "".toCharArray() : Strings.getCharsReplacing(valueId, "<app_name>", AppConfig.appName);
    char[] key = keyId == -1 ? "".toCharArray() : withSeparator ? Strings.getCharsWithSuffix(keyId, this.separator) : Strings.getChars(keyId);

    if (this.itemCount >= this.valueBoxes.length)
    {
      int old = this.keyBoxes.length; 

      TextBlock[] temp = new TextBlock[this.itemCount + 2];
      System.arraycopy(this.keyBoxes, 0, temp, 0, this.itemCount);
      this.keyBoxes = temp;

      temp = new TextBlock[this.itemCount + 2];
      System.arraycopy(this.valueBoxes, 0, temp, 0, this.itemCount);
      this.valueBoxes = temp;

      for (int i = old; i < this.keyBoxes.length; i++)
      {
        this.keyBoxes[i] = new TextBlock(null, 4);
        this.valueBoxes[i] = new TextBlock(null, 8);
      }
    }

    this.keyBoxes[this.itemCount].setContent(key, false);
    this.valueBoxes[this.itemCount].setContent(value, false);
    this.itemCount += 1;
  }

  /**
   * Each drawText returns the next y. Empty boxes are skipped, a half line separates pairs, and
   * the final height passed on gets a half line of padding. When the frame is not drawn, a height
   * of 0 is passed.
   */
  protected final void paint(Graphics graphics)
  {
    if (super.paintFrame(graphics))
    {
      graphics.setColor(this.textColor);

      int y = super.drawText(this.titleBox, this.labelFont, 4, 0, this.labelFont.lineHeight);
      
      
      for (int i = 0; i < this.itemCount; i++)
      {
        TextBlock text;

        if ((text = this.keyBoxes[i]).hasContent())
          y = super.drawText(text, this.labelFont, 4, y, this.labelFont.lineHeight);

        if ((text = this.valueBoxes[i]).hasContent())
          y = super.drawText(text, this.valueFont, 4, y, this.valueFont.lineHeight);

        if (i < this.itemCount - 1)
        {
          y += this.valueFont.lineHeight / 2;
        }
      }
      super.finishPaint(graphics, y + this.valueFont.lineHeight / 2);
    }
    else
    {
      super.finishPaint(graphics, 0);
    }
  }

  /**
   * The action button opens setup screen 211 as screen 203 with resending turned off. A null item
   * shows alert text 534, and any other item goes to the base class.
   */
  public final void onAction(ButtonItem item)
  {
    if (item == this.actionItem)
    {
      SetupScreen dialog = (SetupScreen)((GameContext)app).getScreen(211);

      dialog.setResend(false);
      
      app.showScreen(203, dialog);
    }
    else if (item == null)
    {
      ((GameContext)app).showAlert(Strings.get(534));
    }
    else
    {
      super.onAction(item);
    }
  }
}
